// Stands in for SVGAPlayer's SVGAVideoEntity (not served): a decoded placeholder asset, one colour and a fixed frame count.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final int color;
    final int frames = 20;
    final int fps = 20;

    SVGAVideoEntity(int color) {
        this.color = color;
    }
}
