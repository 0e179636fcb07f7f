/*
 * Weather reply for one entry: temperatures, a weather code with its text, wash advice, air
 * quality, the city, a long date, day, light and wind, all read-only.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.util.List;

public class WeatherResponseModel extends ResponseBaseModel {
	private String temperature;
	private String temperatureH;
	private String temperatureL;
	private int weather;
	private String weatherText;
	private String washCar;
	private String aqi;
	private String quality;
	private String city;
	private long date;
	private String day;
	private String light;
	private String wind;
	/**
	 * Holds further objects of this same class, so one reply can carry a list of entries with the
	 * same fields, and each entry can hold a list of its own.
	 */
	private List<WeatherResponseModel> weatherList;

	public String getTemperature() {
		return temperature;
	}

	public String getTemperatureH() {
		return temperatureH;
	}

	public String getTemperatureL() {
		return temperatureL;
	}

	public int getWeather() {
		return weather;
	}

	public String getWeatherText() {
		return weatherText;
	}

	public String getWashCar() {
		return washCar;
	}

	public String getAqi() {
		return aqi;
	}

	public String getQuality() {
		return quality;
	}

	public String getCity() {
		return city;
	}

	public long getDate() {
		return date;
	}

	public String getDay() {
		return day;
	}

	public String getLight() {
		return light;
	}

	public String getWind() {
		return wind;
	}

	public List<WeatherResponseModel> getWeatherList() {
		return weatherList;
	}
}
