/*
 * Each request builds its pickers anew and shows them. Only on confirmation does it write the
 * choice into the given SelectorBean and pass that same bean to onCityClick; cancelling leaves the
 * bean as it was. getCityData must run before a type 2 request, because the province table starts
 * empty and only that method fills it. The helpers picker, fill and show serve every type.
 */
package com.kd.base.util

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.kd.base.model.SelectorBean
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Pickers for the profile form, by the bean's type: 0 birthday, 1 height and weight
 * (ranges by gender, 1 man), 2 province/city/area (assets/area.txt), 3 annual income. The chosen
 * value comes back in the same bean, with its text in content.
 */
class SelectorUtil(private val activity: Activity, private val listener: OnSelectedListener) {
    interface OnSelectedListener {
        fun onCityClick(bean: SelectorBean?)
    }

    private class City(val name: String, val areas: List<String>)

    /**
     * Maps each province name to its cities in file order; a repeated province line replaces the
     * earlier one.
     */
    private val provinces = LinkedHashMap<String, List<City>>()

    /** Reads the areas: a line a province, "province|city:area area;city:area ...". */
    fun getCityData() {
        /**
         * Comment lines and lines without | are skipped, and empty area names are dropped. For
         * example, "A|B:c d;E:" gives province A with city B (areas c, d) and city E (no areas). A
         * city with no colon gets its own name as its only area.
         */
        activity.assets.open("area.txt").bufferedReader().useLines { lines ->
            lines.filter { !it.startsWith("#") && '|' in it }.forEach { line ->
                provinces[line.substringBefore('|')] = line.substringAfter('|').split(';').map {
                    City(it.substringBefore(':'), it.substringAfter(':').split(' ').filter { a -> a.isNotEmpty() })
                }
            }
        }
    }

    fun showSelector(bean: SelectorBean) {
        when (bean.type) {
            0 -> {
                val calendar = Calendar.getInstance()
                // A stored answer reopens at bean.date; otherwise the picker starts at 1 January
                // 1995.
                if (bean.content != null) calendar.time = bean.date else calendar.set(1995, Calendar.JANUARY, 1)
                DatePickerDialog(activity, { _, y, m, d ->
                    bean.date = Calendar.getInstance().apply { set(y, m, d, 0, 0, 0) }.time
                    bean.content = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(bean.date)
                    listener.onCityClick(bean)
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }
            1 -> {
                val man = bean.gender == 1
                val heights = (if (man) 150..210 else 140..190).map { "${it}cm" }
                val weights = (if (man) 40..120 else 35..90).map { "${it}kg" }
                // Defaults are 175cm or 163cm. A stored value outside the range gives -1, which
                // fill clamps to the first row; e.g. "220cm" with gender 1 shows "150cm".
                val heightPicker = picker(heights, heights.indexOf(bean.height ?: if (man) "175cm" else "163cm"))
                val weightPicker = picker(weights, weights.indexOf(bean.weigh ?: if (man) "65kg" else "50kg"))
                show(heightPicker, weightPicker) {
                    bean.height = heights[heightPicker.value]
                    bean.weigh = weights[weightPicker.value]
                    bean.content = bean.height + "/" + bean.weigh
                    listener.onCityClick(bean)
                }
            }
            2 -> {
                val names = provinces.keys.toList()
                val provincePicker = picker(names, names.indexOf(bean.province))
                val cityPicker = picker(emptyList(), 0)
                val areaPicker = picker(emptyList(), 0)
                // Both lambdas read the wheels anew on each call, so they follow the wheels'
                // current positions.
                val cities = { provinces.getValue(names[provincePicker.value]) }
                // A city without areas yields one empty entry, so the area wheel keeps a row and
                // region becomes empty text.
                val areas = { cities()[cityPicker.value].areas.ifEmpty { listOf("") } }
                // A new province resets cities to the top and areas to that first city's; a new
                // city refreshes areas only.
                provincePicker.setOnValueChangedListener { _, _, _ -> fill(cityPicker, cities().map { it.name }, 0); fill(areaPicker, areas(), 0) }
                cityPicker.setOnValueChangedListener { _, _, _ -> fill(areaPicker, areas(), 0) }
                // Restores the stored city and area; unknown names give -1, which is clamped to
                // the first row.
                fill(cityPicker, cities().map { it.name }, cities().indexOfFirst { it.name == bean.city })
                fill(areaPicker, areas(), areas().indexOf(bean.region))
                show(provincePicker, cityPicker, areaPicker) {
                    bean.province = names[provincePicker.value]
                    bean.city = cities()[cityPicker.value].name
                    bean.region = areas()[areaPicker.value]
                    // Empty levels are dropped, so an empty area gives just "province city".
                    bean.content = listOf(bean.province, bean.city, bean.region).filter { !it.isNullOrEmpty() }.joinToString(" ")
                    listener.onCityClick(bean)
                }
            }
            3 -> {
                // A content that matches a bracket exactly preselects it; anything else starts at
                // the first bracket.
                val incomePicker = picker(INCOMES, INCOMES.indexOf(bean.content))
                show(incomePicker) {
                    bean.content = INCOMES[incomePicker.value]
                    listener.onCityClick(bean)
                }
            }
        }
    }

    private fun picker(values: List<String>, selected: Int) = NumberPicker(activity).also {
        it.wrapSelectorWheel = false
        fill(it, values, selected)
    }

    private fun fill(picker: NumberPicker, values: List<String>, selected: Int) {
        // Old labels are cleared first, so the old array is never paired with the new range while
        // the range changes.
        picker.displayedValues = null
        picker.minValue = 0
        // An empty list still gets one row, labelled with an empty string.
        picker.maxValue = (values.size - 1).coerceAtLeast(0)
        picker.displayedValues = values.ifEmpty { listOf("") }.toTypedArray()
        // Clamps to 0..max, which turns a failed lookup's -1 into 0 and, with five rows, 9 into 4.
        picker.value = selected.coerceIn(0, picker.maxValue)
    }

    private fun show(vararg pickers: NumberPicker, onOk: () -> Unit) {
        val row = LinearLayout(activity)
        pickers.forEach { row.addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)) }
        AlertDialog.Builder(activity).setView(row)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        private val INCOMES = listOf("5万以下", "5-10万", "10-20万", "20-30万", "30-50万", "50-100万", "100万以上")
    }
}
