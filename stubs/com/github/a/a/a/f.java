// Stand-in for BottomSheetBuilder's (com.github.rubensousa.bottomsheetbuilder, obfuscated) BottomSheetItemClickListener.
package com.github.a.a.a;

import android.view.MenuItem;

public interface f {
    void a(MenuItem item);
}
