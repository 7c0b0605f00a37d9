/*
 * A read-only model of a JSON weather response, exposed only through getters. The private fields
 * have no setters, so a parser can only fill them by name; their names, underscores and the
 * capitalised HeWeather6 included, must stay identical to the response keys. Read a
 * HeWeather6Bean's status before touching its lists.
 */
package com.jalvonex.universaltools.bean;

import java.util.List;

/**
 * 和风天气 s6/weather 接口的返回数据
 */
public class WeatherInfoBean {
    /**
     * Named exactly like the response key, capital letter included, so that it is filled when
     * parsed.
     */
    private List<HeWeather6Bean> HeWeather6;

    /**
     * Returns null when the response lacked this key, so index into it only after a null check.
     */
    public List<HeWeather6Bean> getHeWeather6() {
        return HeWeather6;
    }

    /**
     * One location's result. Check getStatus first, since the forecast and lifestyle lists belong
     * to a successful result and may be null otherwise.
     */
    public static class HeWeather6Bean {
        /** "ok" 或错误状态，如 "unknown location" */
        private String status;
        private List<DailyForecastBean> daily_forecast;
        private List<HourlyBean> hourly;
        private List<LifestyleBean> lifestyle;

        public String getStatus() {
            return status;
        }

        public List<DailyForecastBean> getDaily_forecast() {
            return daily_forecast;
        }

        public List<HourlyBean> getHourly() {
            return hourly;
        }

        public List<LifestyleBean> getLifestyle() {
            return lifestyle;
        }

        /**
         * One day's forecast. Every value stays the raw string from the response, so any numeric
         * use needs parsing first.
         */
        public static class DailyForecastBean {
            private String cond_code_d;
            private String cond_txt_d;
            private String date;
            /**
             * A raw string; parse it before doing any arithmetic.
             */
            private String pop;
            private String tmp_max;
            private String tmp_min;
            private String wind_dir;
            private String wind_sc;

            public String getCond_code_d() {
                return cond_code_d;
            }

            public String getCond_txt_d() {
                return cond_txt_d;
            }

            public String getDate() {
                return date;
            }

            public String getPop() {
                return pop;
            }

            /**
             * The max and min values are strings, so comparing them directly orders them as text,
             * not as numbers.
             */
            public String getTmp_max() {
                return tmp_max;
            }

            public String getTmp_min() {
                return tmp_min;
            }

            public String getWind_dir() {
                return wind_dir;
            }

            public String getWind_sc() {
                return wind_sc;
            }
        }

        /**
         * One hourly entry; every field is the raw string from the response.
         */
        public static class HourlyBean {
            private String time;
            private String tmp;
            private String hum;
            private String wind_spd;

            public String getTime() {
                return time;
            }

            public String getTmp() {
                return tmp;
            }

            public String getHum() {
                return hum;
            }

            public String getWind_spd() {
                return wind_spd;
            }
        }

        /**
         * One lifestyle entry: three raw strings, told apart by type.
         */
        public static class LifestyleBean {
            private String type;
            private String brf;
            private String txt;

            public String getType() {
                return type;
            }

            public String getBrf() {
                return brf;
            }

            public String getTxt() {
                return txt;
            }
        }
    }
}
