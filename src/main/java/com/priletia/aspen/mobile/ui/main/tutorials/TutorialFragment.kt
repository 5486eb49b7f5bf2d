/*
 * Shows a paged tutorial for the current user. The fragment reads the user once, and only then
 * creates the view model, observes its state and requests tutorials for the user's role. When the
 * tutorials arrive, it builds one page fragment per entry, hands them to the pager and wires the
 * back, next, finish and close buttons to the pages. Finishing or closing either goes through the
 * view model or passes control back to the main activity.
 */
package com.priletia.aspen.mobile.ui.main.tutorials

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import kotlinx.android.synthetic.main.fragment_tutorial.*
import javax.inject.Inject

class TutorialFragment : BaseFragment() {
    private lateinit var viewModel: TutorialViewModel
    private lateinit var pagerAdapter: TutorialPageAdapter
    private var userData: UserData? = null

    @Inject lateinit var userRepository: UserRepository

    /**
     * Filled in setupViews with one page per tutorial entry, and its size decides the page counter
     * and which buttons show.
     */
    var fragments: ArrayList<TutorialPageFragment> = ArrayList()

    override fun getLayout(): Int = R.layout.fragment_tutorial

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here so that userRepository is set before onViewCreated uses it.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first user value is taken, and the view model is created after it, so userData
        // is known before the role is read and before any button click.
        userRepository.getCurrentUser().observeOnce(Observer {
            userData = it
            initViewModel()
        })
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TutorialViewModel::class.java)
        viewModel.getState().observe(this, Observer {
            // A null state falls through to the empty else branch and does nothing.
            when (it?.state) {
                TutorialViewModel.TutorialViewModelStateType.READY -> {
                    showProgress(false)
                }
                TutorialViewModel.TutorialViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                }
                TutorialViewModel.TutorialViewModelStateType.TUTORIAL_FETCHED -> {
                    showProgress(false)
                    setupViews()
                }
                // If the host is MainActivity it is told the tutorial was reviewed, and in both
                // cases a new MainActivity is started and the current activity finished.
                TutorialViewModel.TutorialViewModelStateType.FINISHED -> {
                    showProgress(false)
                    //After finish tutorial
                    if (activity is MainActivity) {
                        (activity as MainActivity).tutorialReviewed()
                        showMainScreen()
                    } else showMainScreen()
                }
                TutorialViewModel.TutorialViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(it.message)
                }
                else -> {}
            }
        })
        // The role passed is null when there is no user data or no role.
        viewModel.getTutorials(userData?.role?.value)
    }

    private fun setupViews() {
        viewModel.tutorials?.forEach {
            fragments.add(TutorialPageFragment.newInstance(it))
        }
        // The counter starts on the first page: with 4 tutorials the format arguments are "1" and
        // "4".
        pager_text.text = getString(R.string.pager_text, 1.toString(), "${fragments.size}")
        pagerAdapter = TutorialPageAdapter(childFragmentManager, fragments)
        left_button.visibility = View.GONE
        // Only offer "next" when there is a page after the first one
        right_button.setVisibleOrGone(fragments.size > 1)
        vp_tutorial.adapter = pagerAdapter

        // With a single page no page change will follow, so finish is shown at once and the
        // counter is hidden.
        finish_button.setVisibleOrGone(fragments.size == 1)
        pager_text.setVisibleOrGone(fragments.size>1)
        
        left_button.setOnClickListener {
            vp_tutorial.currentItem = vp_tutorial.currentItem - 1
        }

        right_button.setOnClickListener {
            vp_tutorial.currentItem = vp_tutorial.currentItem + 1
        }

        finish_button.setOnClickListener {
            // Only users flagged with needToSeeTutorial == 1 go through markAsSeen. Otherwise a
            // MainActivity host is only told the tutorial was reviewed, without the restart done
            // on FINISHED.
            if (userData != null && userData?.needToSeeTutorial == 1) viewModel.markAsSeen()
            else if (activity is MainActivity) {
                (activity as MainActivity).tutorialReviewed()
            } else showMainScreen()

        }

        close_button.setOnClickListener {
            if (userData != null && userData?.needToSeeTutorial == 1) viewModel.markAsSeen()
            else if (activity is MainActivity) {
                (activity as MainActivity).tutorialReviewed()
            } else showMainScreen()
        }

        vp_tutorial.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // The position is zero-based: with 3 pages, position 2 shows "3" of "3", shows
                // left and finish, and hides right and the counter.
                pager_text.text = getString(R.string.pager_text, (position + 1).toString(), "${fragments.size}")
                left_button.setVisibleOrGone(position != 0)
                right_button.setVisibleOrGone(position + 1 != fragments.size)
                finish_button.setVisibleOrGone(position + 1 == fragments.size)
                pager_text.setVisibleOrGone(position + 1 != fragments.size)
            }
        })
    }

    /**
     * If the fragment has no activity, the finish call is skipped.
     */
    private fun showMainScreen() {
        startActivity(Intent(context, MainActivity::class.java))
        activity?.finish()
    }
}
