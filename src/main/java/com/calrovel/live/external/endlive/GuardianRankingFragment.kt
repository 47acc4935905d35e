/*
 * Shows a host's guardian rank as numbered text rows. It loads the daily rank on start and reloads
 * whenever the period radio changes. The host uid comes from the fragmentData argument, which
 * FragmentMgrActivity passes on from its intent extras.
 */
package com.calrovel.live.external.endlive

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import com.calrovel.live.R
import com.galmeto.base.BaseFragment

/** The room host's guardians (fragmentData: the host's uid) on the day's or the week's rank, most coins first. */
class GuardianRankingFragment : BaseFragment<EndLiveViewModel>() {

    override fun requestLayoutId() = R.layout.fragment_guardian_ranking

    override fun initView(rootView: View?) {
        requireView().findViewById<RadioGroup>(R.id.rgGuardianPeriod).setOnCheckedChangeListener { _, id ->
            load(if (id == R.id.rbGuardianWeekly) "weekly" else "daily")
        }
        load("daily")
    }

    override fun observeLiveData() {
        viewModel.guardianRankLiveData().observe(this, Observer {
            // Rows are numbered by their place in the reply, so the first guardian shows as "1.
            // name  amount".
            val rows = it.data.mapIndexed { i, g -> "${i + 1}. ${g.nickname}  ${g.amount}" }
            requireView().findViewById<ListView>(R.id.lvGuardian).adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, rows)
        })
    }

    /**
     * Only the first page is requested. The !! throws if the fragmentData argument is missing.
     */
    private fun load(period: String) = viewModel.loadGuardianRank(period, requireArguments().getString("fragmentData")!!, "1")
}
