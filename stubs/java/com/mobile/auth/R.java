// Stand-in for the R class of the com.mobile.auth library, written from the app's calls: the app
// reads only id.design_bottom_sheet, which is the Material Components id of that name.
package com.mobile.auth;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int design_bottom_sheet = com.google.android.material.R.id.design_bottom_sheet;

        private id() {
        }
    }
}
