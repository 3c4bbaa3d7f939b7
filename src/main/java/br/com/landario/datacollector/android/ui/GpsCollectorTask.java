/*
 * Runs a background polling loop that, once per configured interval, asks the UI thread to read
 * the current GPS fix and keep it if it is accurate enough. doInBackground loops while running is
 * true, publishing a progress tick and then sleeping. Each tick reaches handleLocation on the UI
 * thread, which updates the accuracy text, colours the value field and counts accepted points. The
 * constructor takes the accuracy threshold and the interval from the matrix item's validation
 * rules. setRunning(false) ends the loop, and accepted fixes build up in the list returned by
 * getLocations.
 */
package br.com.landario.datacollector.android.ui;

import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import br.com.landario.datacollector.android.R;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.entity.DCMatrizItemValidacao;
import br.com.landario.datacollector.android.location.GPSLocation;

import java.util.ArrayList;

class GpsCollectorTask extends AsyncTask<Integer, Integer, Integer> {
    boolean running = true;
    private long lastCaptureTime = 0;
    /**
     * Default threshold and interval: fixes up to 1000 metres of accuracy are accepted and polling
     * happens every 1000 ms, unless a validation overrides them.
     */
    private float minAccuracy = 1000;
    private long intervalMillis = 1000;
    /**
     * Holds accepted fixes in capture order; getLocations hands out this same list.
     */
    private ArrayList locations = new ArrayList();
    private TextView countView;
    private int count = 0;
    private JanelaNovaApropriacaoRotaGps rotaActivity;
    private EditText accuracyView;
    final JanelaNovaApropriacaoRotaGps gpsActivity;

    public GpsCollectorTask(JanelaNovaApropriacaoRotaGps gpsActivity,
                            JanelaNovaApropriacaoRotaGps rotaActivity, EditText accuracyView) {
        this.gpsActivity = gpsActivity;
        this.rotaActivity = rotaActivity;
        this.accuracyView = accuracyView;
        DCMatrizItem matrizItem = gpsActivity.getMatrizItem();
        // The counter starts from the points already collected, not from zero.
        count = rotaActivity.coletasAnteriores().size();
        countView = (TextView) this.rotaActivity.findViewById(R.id.textView1);
        countView.setText(gpsActivity.getString(R.string.pontos) + count);

        for (DCMatrizItemValidacao validacao : matrizItem.getValidacoes()) {
            if (validacao.getTipo().equals("Valor mínimo")) {
                minAccuracy = Float.valueOf(validacao.getParametro());
            } else if (validacao.getTipo().equals("Intervalo de coleta")) {
                // The parameter is in seconds: "2.5" becomes 2500 ms.
                intervalMillis = (long) (Double.valueOf(validacao.getParametro()) * 1000);
            }
        }
    }

    /**
     * Only zeroes the counter; the stored locations list and the text already shown are left as
     * they are.
     */
    public void resetCount() {
        this.count = 0;
    }

    public Integer pollInBackground(Integer... params) {
        try {

            // Any exception, including an interrupt during sleep, ends the loop and returns 0.
            while (running) {
                publishProgress(new Integer[]{0});
                Thread.sleep(intervalMillis);
            }

        } catch (Exception e) {
        }
        return 0;
    }

    public ArrayList getLocations() {
        return this.locations;
    }

    @Override
    public Integer doInBackground(Integer... arg0) {
        return pollInBackground(arg0);
    }

    protected void handleLocation(Integer... progress) {
        Location location = GPSLocation.actualLocation();

        // discard the location while the last capture time has not passed yet
        if (location != null && lastCaptureTime >= System.currentTimeMillis() && lastCaptureTime != 0) {
            location = null;
        }
        // if accuracy is lower than or equal to minAccuracy, save
        if (location != null) {
            this.accuracyView.setText(String.valueOf(location.getAccuracy()));
            if (location.getAccuracy() <= minAccuracy) {
                gpsActivity.valorField.setBackgroundColor(Color.parseColor("#a9f7b9"));
                lastCaptureTime = System.currentTimeMillis();
                locations.add(location);
                count++;
                countView.setText(gpsActivity.getString(R.string.pontos) + count);
                return;
            }
        } else {
            this.accuracyView.setText("-");
        }
        // Reached when there is no fix or it is less accurate than minAccuracy: the field gets the
        // second background colour and the screen beeps.
        gpsActivity.valorField.setBackgroundColor(Color.parseColor("#f7f4a9"));
        gpsActivity.beep();
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        handleLocation(values);
    }
}
