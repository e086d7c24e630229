// Stand-in for the Baidu map SDK (old API): the style of a Graphic.
package com.baidu.mapapi.map;

public class Symbol {
    Color color;
    int lineWidth;
    boolean surface;

    public void setPointSymbol(Color color) {
        this.color = color;
        surface = false;
    }

    public void setLineSymbol(Color color, int lineWidth) {
        this.color = color;
        this.lineWidth = lineWidth;
        surface = false;
    }

    public void setSurface(Color color, int status, int lineWidth) {
        this.color = color;
        this.lineWidth = lineWidth;
        surface = status == 1;
    }

    public class Color {
        public int alpha;
        public int red;
        public int green;
        public int blue;

        public Color() {
        }

        public Color(int alpha, int red, int green, int blue) {
            this.alpha = alpha;
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public Color(int argb) {
            alpha = (argb >>> 24) & 0xff;
            red = (argb >> 16) & 0xff;
            green = (argb >> 8) & 0xff;
            blue = argb & 0xff;
        }

        int argb() {
            return (alpha << 24) | (red << 16) | (green << 8) | blue;
        }
    }
}
