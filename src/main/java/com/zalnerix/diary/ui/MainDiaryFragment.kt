package com.zalnerix.diary.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.feature.training.session.workout.WorkoutFragmentArgs
import com.proyecto.taurusloja.R
import com.zalnerix.common.entities.api.diary.DiaryEntry
import com.zalnerix.common.entities.api.diary.DiaryEntryType
import com.zalnerix.diary.viewmodel.MainDiaryViewModel
import kotlinx.android.synthetic.main.fragment_main_diary.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainDiaryFragment : Fragment() {

    val viewModel: MainDiaryViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_main_diary, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.entries.observe(viewLifecycleOwner, Observer { entries ->
            frame_loading.visibility = View.GONE
            if (entries != null) {
                rv_diary.adapter = DiaryAdapter(entries, ::onEntryClicked)
            } else {
                Toast.makeText(context, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
            }
        })
        reloadDiary(this)
    }

    private fun onEntryClicked(entry: DiaryEntry) {
        when (entry.type) {
            DiaryEntryType.WORKOUT -> findNavController().navigate(
                R.id.action_to_workout_fragment,
                WorkoutFragmentArgs(entry.id, entry.title, headerDateString = entry.subtitle).toBundle()
            )
            else -> Unit
        }
    }

    companion object {
        /** Shows the loading overlay and loads the diary again. */
        fun reloadDiary(owner: MainDiaryFragment) {
            owner.frame_loading.visibility = View.VISIBLE
            owner.viewModel.loadDiary()
        }
    }
}
