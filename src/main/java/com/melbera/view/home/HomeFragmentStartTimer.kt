package com.melbera.view.home

import android.os.CountDownTimer
import android.widget.TextView

import com.melbera.R

import java.util.concurrent.TimeUnit

class HomeFragmentStartTimer(millisInFuture: Long, private val fragment: HomeFragment
) :
    CountDownTimer(millisInFuture, 1000) {

    /**
     *Called when the countdown has finished
     */
    override fun onFinish() {
        //change the timer text to "00:00:00" because
        //the countdown is finished and the timer is zero

        fragment.fragmentHomeBinding.layoutFreeMemberPayPromo.findViewById<TextView>(R.id.timer).text =
            "00:00:00"


        //hide the timer layout
        fragment.hideTimer()

    }

    /**
     *Called on every tick of the countdown with the remaining time
     */
    override fun onTick(millisUntilFinished: Long) {
        // converting milliseconds to hours
        val hour: Long = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
        // converting milliseconds to the minutes left over after the hours
        val min: Long = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))
        // converting milliseconds to the seconds left over after the minutes
        val sec: Long = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
        // Put it all together
        val s =String.format("%02d:%02d:%02d", hour, min, sec)
        // Worked example: 3,725,000 ms shows 01:02:05. Hours are not wrapped at 24, so 90,000,000
        // ms shows 25:00:00.
        fragment.fragmentHomeBinding.layoutFreeMemberPayPromo.findViewById<TextView>(R.id.timer).text =
            s

    }


}
