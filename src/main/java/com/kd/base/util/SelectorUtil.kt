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

    private val provinces = LinkedHashMap<String, List<City>>()

    /** Reads the areas: a line a province, "province|city:area area;city:area ...". */
    fun getCityData() {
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
                val c = Calendar.getInstance()
                if (bean.content != null) c.time = bean.date else c.set(1995, Calendar.JANUARY, 1)
                DatePickerDialog(activity, { _, y, m, d ->
                    bean.date = Calendar.getInstance().apply { set(y, m, d, 0, 0, 0) }.time
                    bean.content = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(bean.date)
                    listener.onCityClick(bean)
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
            }
            1 -> {
                val man = bean.gender == 1
                val heights = (if (man) 150..210 else 140..190).map { "${it}cm" }
                val weights = (if (man) 40..120 else 35..90).map { "${it}kg" }
                val h = picker(heights, heights.indexOf(bean.height ?: if (man) "175cm" else "163cm"))
                val w = picker(weights, weights.indexOf(bean.weigh ?: if (man) "65kg" else "50kg"))
                show(h, w) {
                    bean.height = heights[h.value]
                    bean.weigh = weights[w.value]
                    bean.content = bean.height + "/" + bean.weigh
                    listener.onCityClick(bean)
                }
            }
            2 -> {
                val names = provinces.keys.toList()
                val p = picker(names, names.indexOf(bean.province))
                val c = picker(emptyList(), 0)
                val a = picker(emptyList(), 0)
                val cities = { provinces.getValue(names[p.value]) }
                val areas = { cities()[c.value].areas.ifEmpty { listOf("") } }
                p.setOnValueChangedListener { _, _, _ -> fill(c, cities().map { it.name }, 0); fill(a, areas(), 0) }
                c.setOnValueChangedListener { _, _, _ -> fill(a, areas(), 0) }
                fill(c, cities().map { it.name }, cities().indexOfFirst { it.name == bean.city })
                fill(a, areas(), areas().indexOf(bean.region))
                show(p, c, a) {
                    bean.province = names[p.value]
                    bean.city = cities()[c.value].name
                    bean.region = areas()[a.value]
                    bean.content = listOf(bean.province, bean.city, bean.region).filter { !it.isNullOrEmpty() }.joinToString(" ")
                    listener.onCityClick(bean)
                }
            }
            3 -> {
                val i = picker(INCOMES, INCOMES.indexOf(bean.content))
                show(i) {
                    bean.content = INCOMES[i.value]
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
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = (values.size - 1).coerceAtLeast(0)
        picker.displayedValues = values.ifEmpty { listOf("") }.toTypedArray()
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
