// Stand-in for ChipsLayoutManager's IChildGravityResolver (gravity of the chip at a position within its row).
package com.beloo.widget.chipslayoutmanager.gravity;

public interface IChildGravityResolver {
    int getItemGravity(int position);
}
