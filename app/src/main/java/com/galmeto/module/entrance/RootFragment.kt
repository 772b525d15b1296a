package com.galmeto.module.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galmeto.module.R

/**
 * The guild page: the guild list ([OrganizeFragment]); for a user already in a guild without the create
 * button. In [RootActivity] the list has a back button. A view chosen before the page is shown applies once
 * it is.
 */
class RootFragment : Fragment() {
    private var showApply = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_root, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showOrganize(showApply)
    }

    fun showNormalView() {
        showOrganize(true)
    }

    fun showGuildView() {
        showOrganize(false)
    }

    private fun showOrganize(showApply: Boolean) {
        this.showApply = showApply
        if (view == null) {
            return
        }
        val organize = OrganizeFragment()
        organize.setShowApply(showApply)
        organize.setBackVisible(activity is RootActivity)
        childFragmentManager.beginTransaction().replace(R.id.flGuild, organize).commitAllowingStateLoss()
    }
}
