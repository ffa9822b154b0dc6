package android.support.v7.b.a;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.c.a_2;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds a ColorStateList from a selector XML, applying each item's alpha.
 */
final class a {
    private static int a(int color, float alphaMod) {
        return a_2.b(color, Math.round(((float) Color.alpha(color)) * alphaMod));
    }

    public static ColorStateList a(Resources r, XmlPullParser parser, Resources.Theme theme) throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        do {
            type = parser.next();
        } while (type != 2 && type != 1);
        if (type == 2) {
            return a(r, parser, attrs, theme);
        }
        throw new XmlPullParserException("No start tag found");
    }

    private static ColorStateList a(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        String name = parser.getName();
        if (name.equals("selector")) {
            return b(r, parser, attrs, theme);
        }
        throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
    }

    private static TypedArray a(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    private static ColorStateList b(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[stateSpecList.length];
        int addColors = 0;
        int depth = parser.getDepth() + 1;
        while (true) {
            int type = parser.next();
            if (type != 1) {
                int depth2 = parser.getDepth();
                if (depth2 >= depth || type != 3) {
                    if (type == 2 && depth2 <= depth) {
                        if (!parser.getName().equals("item")) {
                            continue;
                        } else {
                            TypedArray a = a(r, theme, attrs, android.support.v7.a.a.j.ColorStateListItem);
                            int color = a.getColor(android.support.v7.a.a.j.ColorStateListItem_android_color, -65281);
                            float alphaMod = 1.0f;
                            if (a.hasValue(android.support.v7.a.a.j.ColorStateListItem_android_alpha)) {
                                alphaMod = a.getFloat(android.support.v7.a.a.j.ColorStateListItem_android_alpha, 1.0f);
                            } else if (a.hasValue(android.support.v7.a.a.j.ColorStateListItem_alpha)) {
                                alphaMod = a.getFloat(android.support.v7.a.a.j.ColorStateListItem_alpha, 1.0f);
                            }
                            a.recycle();
                            // every other attribute of the item is a state; negative when false
                            int[] stateSet = new int[attrs.getAttributeCount()];
                            int j = 0;
                            for (int i = 0; i < stateSet.length; i++) {
                                int attrRes = attrs.getAttributeNameResource(i);
                                if (!(attrRes == android.R.attr.color || attrRes == android.R.attr.alpha
                                        || attrRes == android.support.v7.a.a.a_2.alpha)) {
                                    int j2 = j + 1;
                                    if (!attrs.getAttributeBooleanValue(i, false)) {
                                        attrRes = -attrRes;
                                    }
                                    stateSet[j] = attrRes;
                                    j = j2;
                                }
                            }
                            stateSet = StateSet.trimStateSet(stateSet, j);
                            int color2 = a(color, alphaMod);
                            if (addColors != 0) {
                                int length = stateSet.length;
                            }
                            colorList = c.a(colorList, addColors, color2);
                            stateSpecList = c.a(stateSpecList, addColors, stateSet);
                            addColors++;
                        }
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        int[] colors = new int[addColors];
        int[][] stateSpecs = new int[addColors][];
        System.arraycopy(colorList, 0, colors, 0, addColors);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, addColors);
        return new ColorStateList(stateSpecs, colors);
    }
}
