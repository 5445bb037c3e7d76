/*
 * Builds and sends a command 2 frame. It holds the area name, cut to 6 characters, as a
 * length-prefixed string, then weather, wind power, wind direction, temperature and humidity as
 * one byte each, keeping only the low 8 bits of each int.
 */
package net.fennora.sytaren.ble.model;

import net.fennora.sytaren.ble.wrapper.WeatherInfoWrapper;

public class PacketWeatherResponse extends Packet {

    public PacketWeatherResponse(WeatherInfoWrapper info) {
        String area = trunk(info.getArea(), 6);
        packHeader((byte) 2);
        packString2(area);
        packByte((byte) info.getWeather());
        packByte((byte) info.getWindPower());
        packByte((byte) info.getWindDirection());
        packByte((byte) info.getTemperature());
        packByte((byte) info.getHumidity());
        finalized();
    }
}
