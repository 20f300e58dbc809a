// Stand-in for SmartRefreshLayout 1.x ClassicsHeader: a spinner shown while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Only a spinner in this stub; the library's header shows an arrow and text.
 */
public class ClassicsHeader extends ProgressBar {
    public ClassicsHeader(Context context) {
        super(context);
    }
}
