/*
 * Guesses the current floor from air pressure alone, using a fixed reference pressure and treating
 * the first reading after launch as floor 1. onCreate registers for pressure events, and onStop
 * and onRestart remove and restore that listener. onSensorChanged converts each reading to an
 * altitude and divides the rise above the first reading into 3 m floors.
 */
package com.tortavik.timesheet.screens.screenexamples

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tortavik.timesheet.R

class AltitudeDemoActivity : AppCompatActivity(), SensorEventListener {

    private var mSensorManager: SensorManager? = null
    private var mSensorPressure: Sensor? = null
    private var mhPa = 0f
    /**
     * Altitude of the first reading; 0 also means "not yet set", so a result of exactly 0 m is
     * taken again on the next event. The field is not cleared on stop, so the start floor stays
     * the same across restarts.
     */
    private var firstFloor = 0f
    private var currentPressure = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_altitude)

        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.container, PlaceholderFragment()).commit()

        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mSensorPressure = mSensorManager!!.getDefaultSensor(Sensor.TYPE_PRESSURE)
        mSensorManager!!.registerListener(this, mSensorPressure, SensorManager.SENSOR_DELAY_NORMAL)

        mhPa = 1013.25f
        // This assignment replaces the one above, so 1021 hPa is the reference used.
        mhPa = 1021.0f
    }

    class PlaceholderFragment : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_altitude_demo, container, false)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
       //Required
    }


    override fun onRestart() {
        super.onRestart()
        // Resume receiving pressure updates; onCreate registers for the first start.
        mSensorManager!!.registerListener(this, mSensorPressure, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onStop() {
        super.onStop()
        // Stop receiving pressure updates.
        mSensorManager!!.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor == mSensorPressure)  {
            currentPressure = event.values[0]

            // The first reading is taken as the ground floor
            if (firstFloor == 0f) {
               // Later readings are measured against this altitude.
               firstFloor = SensorManager.getAltitude(mhPa, currentPressure)
            }


            // Floors are assumed to be 3 m apart; the lowest floor shown is 1
            var heightBetween = 3.0
            // Adding one floor height makes the start floor 1: a rise of 6.5 m gives 9.5 / 3 =
            // 3.17, truncated to 3.
            var determinedHeight = SensorManager.getAltitude(mhPa, currentPressure) - firstFloor + 3.0
            var possibleFloor = (determinedHeight / heightBetween).toInt()
            // A drop of more than 3 m gives 0 or less; for example -4 m gives -1 / 3, which
            // truncates to 0 and is shown as 1.
            if (possibleFloor < 1)
                possibleFloor = 1

            val possibleFloorText = findViewById<View>(R.id.possible_floor) as TextView
            // Only the number is shown, with no label text.
            possibleFloorText.text = "${possibleFloor}"

        }
    }


}
