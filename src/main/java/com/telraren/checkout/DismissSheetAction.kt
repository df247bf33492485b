/*
 * Stateless callback that dismisses whichever bottom sheet dialog it is invoked with.
 */
package com.telraren.checkout

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal object DismissSheetAction : Function1<BottomSheetDialogFragment, Unit> {
    override fun invoke(dialog: BottomSheetDialogFragment) {
        dialog.dismiss()
    }
}
