/*
 * Each entry carries the Gravity constant that applyWindow passes to Window.setGravity.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

import android.view.Gravity

/** Where a dialog sits on the screen. */
enum class GravityEnum(val gravity: Int) {
    Center(Gravity.CENTER),
    Bottom(Gravity.BOTTOM)
}
