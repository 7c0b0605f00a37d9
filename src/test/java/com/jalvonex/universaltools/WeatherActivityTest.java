/*
 * Runs WeatherActivity against a local stub of the weather service. The class starts
 * LocalWeatherServer, points RetrofitManager at it through a system property, and clears the
 * property afterwards. The first test waits for the default city's three days, checks the day,
 * hourly and life-advice lists, then selects the spinner's last city and expects only an error.
 * The second points the property at a closed port and expects the error with no hourly rows. It
 * restores the stub's address in finally so later tests still reach the stub.
 */
package com.jalvonex.universaltools;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.heweather.stub.LocalWeatherServer;
import com.jalvonex.universaltools.retrofit.RetrofitManager;
import com.jalvonex.universaltools.ui.activity.WeatherActivity;
import com.jalvonex.universaltools.utils.DateUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.jalvonex.universaltools.ScreenHelp.await;
import static com.jalvonex.universaltools.ScreenHelp.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    private static LocalWeatherServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port is read back from the server, so the property names the port it actually
        // listens on.
        server = new LocalWeatherServer(0);
        // Set before any activity is created, so every request in the class goes to the stub.
        System.setProperty(RetrofitManager.WEATHER_SERVER, "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(RetrofitManager.WEATHER_SERVER);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedCityShowsDaysHoursAndAdvice_unknownCityShowsErrorOnly() throws Exception {
        WeatherActivity activity = Robolectric.setupActivity(WeatherActivity.class);
        RecyclerView days = activity.findViewById(R.id.days);
        RecyclerView hours = activity.findViewById(R.id.hours);
        RecyclerView life = activity.findViewById(R.id.life);
        // Waits in real time for the request to return and post the three forecast days.
        await(() -> days.getAdapter().getItemCount() == 3);

        assertEquals("Today", text(row(days, 0), R.id.forecast_date));
        assertEquals("Tomorrow", text(row(days, 1), R.id.forecast_date));
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 2);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(later.getTime());
        // The third day is labelled with a weekday name, derived from today plus two days and
        // formatted as yyyy-MM-dd for DateUtils.
        assertEquals(DateUtils.getChineseWeekDay(date), text(row(days, 2), R.id.forecast_date));
        // Beijing's first day is sunny (code 100): weather_100 is shipped, so the icon shows.
        assertNotNull(((ImageView) row(days, 0).findViewById(R.id.forecast_icon)).getDrawable());
        // The second day shows its range as minimum ~ maximum with the unit after each value.
        assertEquals("6 °C ~ 14 °C", text(row(days, 1), R.id.forecast_temp));
        assertEquals(8, hours.getAdapter().getItemCount());
        // Hour rows show whole hours only.
        assertTrue(text(row(hours, 0), R.id.one_clock).matches("\\d\\d:00"));
        assertTrue(text(row(hours, 0), R.id.one_temp).matches("(11|5)°C")); // the temperature, not the dew point
        assertEquals(4, life.getAdapter().getItemCount());
        assertEquals("Clothing: Cool", text(row(life, 1), R.id.type));

        Spinner city = activity.findViewById(R.id.city);
        // The last spinner entry is a city the stub rejects.
        city.setSelection(city.getCount() - 1);
        TextView error = activity.findViewById(R.id.error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(error.getText().toString().contains("unknown location"));
        // The earlier forecast is cleared from the lists rather than left on screen.
        assertEquals(0, days.getAdapter().getItemCount());
        assertEquals(0, life.getAdapter().getItemCount());
    }

    @Test
    public void failedRequestShowsErrorAndLeavesTheHoursEmpty() throws Exception {
        // Port 1 on the loopback address is assumed to have no listener, so the connection fails
        // and the error path runs.
        System.setProperty(RetrofitManager.WEATHER_SERVER, "http://127.0.0.1:1");
        try {
            WeatherActivity activity = Robolectric.setupActivity(WeatherActivity.class);
            TextView error = activity.findViewById(R.id.error);
            await(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.hours)).getAdapter().getItemCount());
        } finally {
            System.setProperty(RetrofitManager.WEATHER_SERVER, "http://127.0.0.1:" + server.getPort());
        }
    }
}
