package com.quararen.moment.dynamic.page

import android.os.Bundle
import com.galmeto.base.SimpleBaseFragment
import com.quararen.moment.R

/** The moments of one kind ("hot"). */
class MomentListFragment : SimpleBaseFragment() {
    override fun requestLayoutId(): Int = R.layout.base_fragment_recycler

    companion object {
        fun newInstance(type: String): MomentListFragment {
            val fragment = MomentListFragment()
            fragment.arguments = Bundle().apply { putString("type", type) }
            return fragment
        }
    }
}
