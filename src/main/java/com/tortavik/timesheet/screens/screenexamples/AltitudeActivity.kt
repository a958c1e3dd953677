/*
 * Shows live barometric readings as an altitude and a floor guess, measured from a floor the user
 * marks. onCreate loads the reference pressure from preferences, falling back to 1015 hPa, and
 * registers for pressure events. onStop removes that listener and onRestart adds it back. Each
 * onSensorChanged recomputes the altitude, the difference from the marked floor and a floor
 * number. The button handler shifts the reference by 1 hPa and saves it, or stores the current
 * altitude as the first floor; currentPressure and firstFloor carry state between these paths.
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

class AltitudeActivity : AppCompatActivity(), SensorEventListener {

    private var mSensorManager: SensorManager? = null
    private var mSensorPressure: Sensor? = null
    /**
     * Reference pressure for every altitude calculation; onCreate keeps it above zero, and it is
     * written back to preferences after each plus or minus press.
     */
    private var hPa = 0.0
    /**
     * Altitude in metres stored by the save_first_floor button; it stays 0 until then, so the
     * difference shown is the plain altitude.
     */
    private var firstFloor = 0f
    /**
     * Latest pressure reading, kept so the button handler can compute an altitude outside a sensor
     * event.
     */
    private var currentPressure = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_altitude)

        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.container, PlaceholderFragment()).commit()

        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mSensorPressure = mSensorManager!!.getDefaultSensor(Sensor.TYPE_PRESSURE)
        mSensorManager!!.registerListener(this, mSensorPressure, SensorManager.SENSOR_DELAY_NORMAL)

        // A saved value of zero or less, or no saved value, falls back to 1015 hPa, which is also
        // written back.
        hPa = getHPa()
        if (hPa <= 0) {
            hPa = 1015.0
            saveHPa(hPa)
        }
    }

    private fun getHPa(): Double {
        val sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE)
        val hPa = sharedPreferences.getString("hPa","")

        return if (hPa!!.isEmpty()) 0.0
               else hPa.toDouble()
    }

    private fun saveHPa(hPa: Double) {
        if (hPa < 0) {
            throw IllegalArgumentException("hPa can't be lower than zero!")
        }

        val sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // clear removes every other key in the config file before hPa is written, and apply writes
        // in the background.
        editor.clear()
        editor.putString("hPa", hPa.toString())
        editor.apply()
    }

    class PlaceholderFragment : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_altitude, container, false)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Only the four listed statuses change the label; any other value leaves its text
        // unchanged.
        val tv = findViewById<View>(R.id.accuracy) as TextView
        when (accuracy) {
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> tv.text = "Accuracy: High"
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> tv.text = "Accuracy: Low"
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> tv.text = "Accuracy: Medium"
            SensorManager.SENSOR_STATUS_UNRELIABLE -> tv.text = "Unreliable"
        }
    }



    /**
     * Plus and minus shift the reference by 1 hPa and fall through to saveHPa; save_first_floor
     * returns early, so marking a floor never rewrites the reference.
     */
    fun onButtonClick(view: View) {
        when (view.id) {
            R.id.addButton -> hPa += 1
            R.id.subButton -> hPa -= 1
            R.id.save_first_floor -> {
                // Uses the last stored reading, so a press before any sensor event passes a
                // pressure of 0.
                firstFloor = SensorManager.getAltitude(hPa.toFloat(), currentPressure)
                val firstFloorSavedText = (findViewById<View>(R.id.first_floor_saved) as TextView)
                val str = String.format("%.0f m", firstFloor)
                firstFloorSavedText.text = "First Floor: $str"
                return
            }
            else -> return
        }

        saveHPa(hPa)
    }

    override fun onRestart() {
        super.onRestart()
        // Restores the listener that onStop removed.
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
            val tv = findViewById<View>(R.id.pressure) as TextView
            // This label shows the reference pressure that the buttons adjust, not the measured
            // reading.
            var str = String.format("%.1f hPa", hPa)
            tv.text = str

            // Barometric formula: altitude from the measured pressure relative to the reference pressure
            val N = 1/5.255
            // A reading equal to hPa raises 1 to the power and gives 0 m; lower readings give
            // positive heights.
            var meters = 1 - Math.pow((event.values[0]/hPa), N)
            meters *= 44330.76923076923
            var tv2 = findViewById<View>(R.id.meterValue) as TextView
            str = String.format("%.0f m", meters)
            tv2.text = str

            // Same altitude through SensorManager.getAltitude, minus the marked floor.
            val difference = SensorManager.getAltitude(hPa.toFloat(), currentPressure) - firstFloor;
            val tv3 = findViewById<View>(R.id.floor_difference) as TextView

            tv3.text = "Difference: ${String.format("%.0f m", difference)}"
            // Floors are assumed to be 2.5 m apart
            val differenceNum = difference + 2.5
            // The 2.5 offset makes the marked floor floor 1: a difference of 5.3 m gives 7.8 / 2.5
            // = 3.12, truncated to 3, and -3 m gives -0.2, truncated to 0.
            val possibleFloor = (differenceNum / 2.5).toInt()

            val possibleFloorText = findViewById<View>(R.id.possible_floor) as TextView
            possibleFloorText.text = "Possible Floor: $possibleFloor"
        }
    }


}
