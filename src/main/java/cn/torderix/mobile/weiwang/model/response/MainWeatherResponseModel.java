/*
 * Main-screen weather reply that combines temperatures, a weather code with its text, driving and
 * car-wash advice, air quality and the city.
 */
package cn.torderix.mobile.weiwang.model.response;

public class MainWeatherResponseModel extends ResponseBaseModel {
	private int result;
	private String temperature;
	private String temperatureH;
	private String temperatureL;
	/**
	 * weather is an int code, like result, so both read 0 when never set, while every other field
	 * is a string that reads null.
	 */
	private int weather;
	private String weatherText;
	private String washCar;
	private String driveCar;
	private String astrictCar;
	private String aqi;
	private String quality;
	private String city;

	public int getResult() {
		return result;
	}

	/**
	 * This model has setters for most of its fields, so code can fill or change it directly;
	 * driveCar, astrictCar and city have getters only and stay read-only.
	 */
	public void setResult(int result) {
		this.result = result;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public void setTemperatureH(String temperatureH) {
		this.temperatureH = temperatureH;
	}

	public void setTemperatureL(String temperatureL) {
		this.temperatureL = temperatureL;
	}

	public int getWeather() {
		return weather;
	}

	public void setWeather(int weather) {
		this.weather = weather;
	}

	public String getWeatherText() {
		return weatherText;
	}

	public void setWeatherText(String weatherText) {
		this.weatherText = weatherText;
	}

	public String getWashCar() {
		return washCar;
	}

	public void setWashCar(String washCar) {
		this.washCar = washCar;
	}

	public String getDriveCar() {
		return driveCar;
	}

	public String getAstrictCar() {
		return astrictCar;
	}

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getCity() {
		return city;
	}
}
