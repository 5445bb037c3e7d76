package net.fennora.sytaren.geohash;

/**
 * Geohash 编码与解码：位置与 base32 字符串互转（纬经度交替二分）
 */
public class GeoHash {
    private static final char[] BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();
    private static final int DEFAULT_PRECISION = 12;

    private final String hash;
    private final double minLat;
    private final double maxLat;
    private final double minLon;
    private final double maxLon;

    private GeoHash(String hash, double minLat, double maxLat, double minLon, double maxLon) {
        this.hash = hash;
        this.minLat = minLat;
        this.maxLat = maxLat;
        this.minLon = minLon;
        this.maxLon = maxLon;
    }

    /**
     * 按字符数编码一个位置
     */
    public static GeoHash withCharacterPrecision(double latitude, double longitude, int numberOfCharacters) {
        if (latitude > 90 || latitude < -90 || longitude > 180 || longitude < -180) {
            throw new IllegalArgumentException("Can't have lat/lon values out of (-90,90)/(-180/180)");
        }
        double[] lat = {-90.0, 90.0};
        double[] lon = {-180.0, 180.0};
        StringBuilder builder = new StringBuilder(numberOfCharacters);
        boolean evenBit = true;
        int bit = 0;
        int ch = 0;
        while (builder.length() < numberOfCharacters) {
            double[] range = evenBit ? lon : lat;
            double value = evenBit ? longitude : latitude;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            evenBit = !evenBit;
            if (++bit == 5) {
                builder.append(BASE32[ch]);
                bit = 0;
                ch = 0;
            }
        }
        return new GeoHash(builder.toString(), lat[0], lat[1], lon[0], lon[1]);
    }

    /**
     * 解码 base32 字符串；含非法字符时抛出 IllegalArgumentException
     */
    public static GeoHash fromGeohashString(String geohash) {
        double[] lat = {-90.0, 90.0};
        double[] lon = {-180.0, 180.0};
        boolean evenBit = true;
        for (int i = 0; i < geohash.length(); i++) {
            int cd = indexOf(geohash.charAt(i));
            if (cd < 0) {
                throw new IllegalArgumentException("Invalid geohash character: " + geohash.charAt(i));
            }
            for (int mask = 16; mask > 0; mask >>= 1) {
                double[] range = evenBit ? lon : lat;
                double mid = (range[0] + range[1]) / 2;
                if ((cd & mask) != 0) {
                    range[0] = mid;
                } else {
                    range[1] = mid;
                }
                evenBit = !evenBit;
            }
        }
        return new GeoHash(geohash, lat[0], lat[1], lon[0], lon[1]);
    }

    private static int indexOf(char c) {
        char lower = Character.toLowerCase(c);
        for (int i = 0; i < BASE32.length; i++) {
            if (BASE32[i] == lower) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 12 位 geohash 字符串
     */
    public static String getGeoHash(double latitude, double longitude) {
        return withCharacterPrecision(latitude, longitude, DEFAULT_PRECISION).toBase32();
    }

    /**
     * 解出 geohash 所在格子的中心点；空串或无法解码时返回 null
     */
    public static WGS84Point getCoordinate(String geohash) {
        if (geohash == null || geohash.isEmpty()) {
            return null;
        }
        try {
            return fromGeohashString(geohash).getBoundingBoxCenterPoint();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String toBase32() {
        return hash;
    }

    public WGS84Point getBoundingBoxCenterPoint() {
        return new WGS84Point((minLat + maxLat) / 2, (minLon + maxLon) / 2);
    }

    @Override
    public String toString() {
        return hash;
    }
}
