/*
 * Builds scene2d label and text-button styles. They share fonts cached by size and a single
 * background drawable, both held in static fields, so every style of one size uses the same
 * BitmapFont. Each font is scaled so its line height equals the requested pixel size. Nothing here
 * disposes the fonts or the background texture.
 */
package com.sytarex.marcianito.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * White text styles from libGDX's built-in font, scaled to a line of the given pixel height.
 */
public class Styles {
    // One font per size, so labels made on every kill share it.
    private static final ObjectMap<Float, BitmapFont> fonts = new ObjectMap<Float, BitmapFont>();
    private static TextureRegionDrawable background;

    /**
     * Each call returns a new style object, but the font inside it is shared, so rescaling that
     * font changes every label of the same size.
     */
    public static Label.LabelStyle getLabelStyle(float size) {
        return new Label.LabelStyle(getFont(size), Color.WHITE);
    }

    public static TextButton.TextButtonStyle getTextButtonStyle(float size) {
        // A plain white background that the button's colour tints, made once.
        if (background == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            background = new TextureRegionDrawable(new Texture(pixmap));
            pixmap.dispose();
        }
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = background;
        style.font = getFont(size);
        style.fontColor = Color.WHITE;
        return style;
    }

    private static BitmapFont getFont(float size) {
        // Keys are boxed Floats compared by value, so only an exactly equal size reuses a font; a
        // computed 19.999f creates a new one.
        BitmapFont font = fonts.get(size);
        if (font == null) {
            font = new BitmapFont();
            // Scaling by size / line height makes one line exactly size pixels tall; for example,
            // a line height of 20 asked for 40 gives a scale of 2.
            font.getData().setScale(size / font.getLineHeight());
            fonts.put(size, font);
        }
        return font;
    }
}
