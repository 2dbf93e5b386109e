/*
 * Holds one snapshot of a screen notch: its NotchType, whether drawing into it is enabled, and its
 * width and height, all set through plain setters with no validation. toString gives a readable
 * line, while toJsonString and toCSharpJsonString serialize the same four values to JSON and
 * differ only in how the type is written.
 */
package com.solrolix.screenutils.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object which describes app notch's property
 */
public class NotchProperty {

    /**
     * Stays null until setNotchType is called; toCSharpJsonString then writes 0, the same number
     * it writes for NONE.
     */
    private NotchType notchType;
    private boolean enabled;
    /**
     * Width and height hold whatever the caller stores; no unit or range is checked here.
     */
    private int width;
    private int height;

    /**
     * Get NotchType
     */
    public NotchType getNotchType()
    {
        return this.notchType;
    }

    public void setNotchType(NotchType type)
    {
        this.notchType = type;
    }

    /**
     * Check if app notch is enabled
     */
    public boolean isNotchEnable()
    {
        return this.enabled;
    }

    public void setNotchEnable(boolean enable)
    {
        this.enabled = enable;
    }

    /**
     * Get notch width
     */
    public int getNotchWidth()
    {
        return this.width;
    }

    public void setNotchWidth(int width)
    {
        this.width = width;
    }

    public int getNotchHeight()
    {
        return this.height;
    }

    public void setNotchHeight(int height)
    {
        this.height = height;
    }

    public String toString()
    {
        return "enable: " + isNotchEnable() + " width: " + getNotchWidth() + " height: " + getNotchHeight() + " notchType: " + getNotchType();
    }

    /**
     * Convert notch properties as json string
     */
    public String toJsonString()
    {
        // Returns null if building the object throws; only a JSONException also prints its stack
        // trace, anything else is swallowed silently.
        try {
            JSONObject json = new JSONObject();
            json.put("height", getNotchHeight());
            json.put("width", getNotchWidth());
            // The enum value is put directly, whereas toCSharpJsonString maps it to an int.
            json.put("notchType", getNotchType());
            json.put("enabled", isNotchEnable());
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) { }
        return null;
    }

    // Json string for C# callers, with the notch type written as an int
    public String toCSharpJsonString()
    {
        try {
            JSONObject json = new JSONObject();
            json.put("height", getNotchHeight());
            json.put("width", getNotchWidth());
            NotchType type = getNotchType();
            // Starts at 0 so NONE and a null type both fall through every branch; the numbers
            // follow the enum's declaration order, e.g. MI gives 3 and SAMSUNG gives 6.
            int notchTypeValue = 0;
            if (type == NotchType.ANDROID) {
                notchTypeValue = 1;
            } else if (type == NotchType.HW) {
                notchTypeValue = 2;
            }  else if (type == NotchType.MI) {
                notchTypeValue = 3;
            }  else if (type == NotchType.OPPO) {
                notchTypeValue = 4;
            }  else if (type == NotchType.VIVO) {
                notchTypeValue = 5;
            }  else if (type == NotchType.SAMSUNG) {
                notchTypeValue = 6;
            }
            json.put("notchType", notchTypeValue);
            json.put("enabled", isNotchEnable());
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) { }
        return null;
    }
}
