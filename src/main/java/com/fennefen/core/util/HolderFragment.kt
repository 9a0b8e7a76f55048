package com.fennefen.core.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

class HolderFragment : Fragment() {
    var onResultOkAction: ((Intent) -> Unit)? = null
    var onAttachAction: (() -> Unit)? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        onAttachAction?.invoke()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this request code reaches the callback; any result for it, a
        // cancelled one too, clears the fragment.
        if (requestCode == REQUEST_CODE){
            if (resultCode == Activity.RESULT_OK) data?.let { onResultOkAction?.invoke(it) }
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
            // Dropping the lambdas releases whatever they captured.
            onResultOkAction = null
            onAttachAction = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val REQUEST_CODE = 9011
    }
}
