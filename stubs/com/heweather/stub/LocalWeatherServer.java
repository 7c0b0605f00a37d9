/*
 * Local replacement for the weather server that ApiSeverInterfice names, which cannot be reached here.
 * It answers GET /s6/weather?location=&lang=&key= in the s6 JSON format for the cities it holds, from a
 * small climate table and today's date, and the s6 error status "unknown location" for any other city.
 * The app's requests go to it when the setting -Dweather.server=http://127.0.0.1:PORT is given.
 */
package com.heweather.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalWeatherServer {
    /** city -> mean temperature, then the condition codes of the coming days */
    private static final Map<String, int[]> CLIMATE = new HashMap<>();
    private static final Map<Integer, String> CONDITIONS = new HashMap<>();

    static {
        CLIMATE.put("beijing", new int[]{8, 100, 101, 104});
        CLIMATE.put("shanghai", new int[]{14, 101, 305, 104});
        CLIMATE.put("guangzhou", new int[]{22, 305, 101, 100});
        CLIMATE.put("shenzhen", new int[]{23, 100, 100, 305});
        CLIMATE.put("hangzhou", new int[]{13, 104, 305, 101});
        CLIMATE.put("chengdu", new int[]{11, 104, 104, 305});
        CLIMATE.put("harbin", new int[]{-12, 400, 101, 100});
        CONDITIONS.put(100, "Sunny");
        CONDITIONS.put(101, "Cloudy");
        CONDITIONS.put(104, "Overcast");
        CONDITIONS.put(305, "Light rain");
        CONDITIONS.put(400, "Light snow");
    }

    private final HttpServer server;

    public LocalWeatherServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/s6/weather", exchange -> {
            String location = "";
            String query = exchange.getRequestURI().getRawQuery();
            // Only location is read from the query, so key and lang are ignored: any key is
            // accepted and every text comes back in English, whereas the real service checks the
            // key and answers in the language that lang asks for.
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("location=")) {
                    location = URLDecoder.decode(pair.substring(9), "UTF-8");
                }
            }
            byte[] body = new Gson().toJson(Collections.singletonMap("HeWeather6",
                    Collections.singletonList(weather(location)))).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, Object> weather(String location) {
        Map<String, Object> result = new LinkedHashMap<>();
        int[] climate = CLIMATE.get(location.trim().toLowerCase(Locale.ROOT));
        if (climate == null) {
            result.put("status", "unknown location");
            return result;
        }
        // The forecast figures are made up from the fixed climate table and the local clock, not
        // from observations, so the same city gives the same values every day apart from the dates
        // and times.
        Calendar day = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd HH:00", Locale.ROOT);
        List<Map<String, Object>> daily = new ArrayList<>();
        for (int i = 1; i < climate.length; i++) {
            int max = climate[0] + 4 + (i % 3);
            daily.add(map("cond_code_d", climate[i], "cond_txt_d", CONDITIONS.get(climate[i]),
                    "date", date.format(day.getTime()), "tmp_max", max, "tmp_min", max - 8,
                    "wind_dir", i % 2 == 0 ? "N" : "SE", "wind_sc", (2 + i) + "-" + (3 + i), "pop", climate[i] >= 300 ? 70 : 5));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        List<Map<String, Object>> hourly = new ArrayList<>();
        Calendar time = Calendar.getInstance();
        for (int i = 0; i < 8; i++) {
            time.add(Calendar.HOUR_OF_DAY, 3);
            int h = time.get(Calendar.HOUR_OF_DAY);
            hourly.add(map("time", hour.format(time.getTime()), "tmp", climate[0] + (h > 9 && h < 18 ? 3 : -3),
                    "dew", climate[0] - 6, "hum", climate[1] >= 300 ? 85 : 45, "wind_spd", 8 + i));
        }
        int rain = climate[1] >= 300 ? 1 : 0;
        // The answer holds only status, daily_forecast, hourly and lifestyle, without the basic,
        // update and now sections that the real s6 weather answer carries.
        result.put("status", "ok");
        result.put("daily_forecast", daily);
        result.put("hourly", hourly);
        result.put("lifestyle", java.util.Arrays.asList(
                map("type", "comf", "brf", climate[0] >= 15 && climate[0] <= 25 ? "Comfortable" : "Less comfortable",
                        "txt", "Mean temperature " + climate[0] + " °C."),
                map("type", "drsg", "brf", climate[0] < 5 ? "Cold" : climate[0] < 18 ? "Cool" : "Warm",
                        "txt", climate[0] < 5 ? "Wear a down coat." : climate[0] < 18 ? "Wear a jacket." : "Wear light clothes."),
                map("type", "flu", "brf", climate[0] < 10 ? "Likely" : "Less likely", "txt", "Mind the change of temperature."),
                map("type", "sport", "brf", rain == 1 ? "Poor" : "Good",
                        "txt", rain == 1 ? "Exercise indoors." : "A good day to exercise outdoors.")));
        return result;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        }
        return map;
    }

    /** java -cp target/classes:... com.heweather.stub.LocalWeatherServer 8080 */
    public static void main(String[] args) throws IOException {
        int port = new LocalWeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getPort();
        System.out.println("weather server on http://127.0.0.1:" + port);
    }
}
