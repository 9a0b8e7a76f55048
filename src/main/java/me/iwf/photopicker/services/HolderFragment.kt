/*
 * A headless fragment that receives the photo picker's result for its host activity. The caller
 * sets both callbacks and adds it; on attach it starts the picker, and when the result for
 * PhotoPicker.REQUEST_CODE returns it passes on the selected paths.
 */
package me.iwf.photopicker.services

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import me.iwf.photopicker.PhotoPicker

class HolderFragment : Fragment() {

    companion object {
        const val TAG_PICKER_FRAGMENT = "TAG_PICKER_FRAGMENT"
    }

    var onPickerAction: ((List<String>) -> Unit)? = null
    var onAttachAction: (() -> Unit)? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        onAttachAction?.invoke()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PhotoPicker.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                val photos = data?.getStringArrayListExtra("SELECTED_PHOTOS")
                // A missing extra or null data becomes an empty list, so the callback gets a list
                // whenever the result is RESULT_OK.
                onPickerAction?.invoke(photos ?: emptyList<String>())
            }
            // A cancelled result does this too: the fragment removes itself and drops both
            // callbacks, so they run at most once.
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
            onPickerAction = null
            onAttachAction = null
        }
    }
}
