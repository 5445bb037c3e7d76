/*
 * Holds three int values (width, height and dpi), created either directly through the constructor
 * or through Builder.
 */
package net.fennora.sytaren.ec.twinspace;

public class TwinSpacePowerOnParams {

    public int width;

    public int height;

    public int dpi;


    public int getDpi() {
        return dpi;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }


    public TwinSpacePowerOnParams(int width, int height, int dpi){
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }


    /**
     * Each Builder setter throws a RuntimeException for zero or negative values and returns the
     * builder so calls can be chained. build does no checks, so a field that was never set arrives
     * as 0, and the public constructor accepts any value.
     */
    public static class Builder{
        public int width;
        public int height;
        public int dpi;

        public TwinSpacePowerOnParams build(){
            return new TwinSpacePowerOnParams(width, height, dpi);
        }

        public Builder() {
        }

        public Builder setDpi(int dpi) {
            if(dpi <= 0) throw new RuntimeException("dpi must > 0");
            this.dpi = dpi;
            return this;
        }

        public Builder setHeight(int height) {
            if(height <= 0) throw new RuntimeException("height must > 0");
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            if(width <= 0) throw new RuntimeException("width must > 0");
            this.width = width;
            return this;
        }
    }
}
