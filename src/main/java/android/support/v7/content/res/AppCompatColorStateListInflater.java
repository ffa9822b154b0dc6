/*
 * Turns a color selector XML into a ColorStateList. createFromXml skips to the root tag,
 * createFromXmlInner requires that tag to be a selector, and inflate reads each direct item child
 * into a state spec and a color. Each item's color has its alpha scaled by the item's alpha
 * attribute. Every other attribute of the item becomes one entry of its state spec. Items keep
 * their XML order, which matters because a ColorStateList answers with the first spec that
 * matches.
 */
package android.support.v7.content.res;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds a ColorStateList from a selector XML, applying each item's alpha.
 */
final class AppCompatColorStateListInflater {
    private static int modulateColorAlpha(int color, float alphaMod) {
        // Only the alpha channel changes: for 0x80FF0000 and alphaMod 0.5, round(128 * 0.5) = 64
        // gives 0x40FF0000.
        return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alphaMod));
    }

    public static ColorStateList createFromXml(Resources r, XmlPullParser parser, Resources.Theme theme) throws XmlPullParserException, IOException {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        int type;
        // Skips the prolog, comments and text until the first element; a document without one ends
        // in the exception below.
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        if (type == XmlPullParser.START_TAG) {
            return createFromXmlInner(r, parser, attrs, theme);
        }
        throw new XmlPullParserException("No start tag found");
    }

    private static ColorStateList createFromXmlInner(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        String name = parser.getName();
        if (name.equals("selector")) {
            return inflate(r, parser, attrs, theme);
        }
        throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
    }

    private static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // Without a theme, the attributes come from the resources alone; with one, theme attribute
        // references in the item are resolved through it.
        return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    private static ColorStateList inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws XmlPullParserException, IOException {
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[stateSpecList.length];
        int listSize = 0;
        // Items sit one level below the selector, at innerDepth.
        int innerDepth = parser.getDepth() + 1;
        while (true) {
            int type = parser.next();
            if (type != XmlPullParser.END_DOCUMENT) {
                int depth = parser.getDepth();
                // The loop ends at the end of the document or at an end tag shallower than the
                // items, which is the selector's own closing tag; everything else is examined
                // further.
                if (depth >= innerDepth || type != XmlPullParser.END_TAG) {
                    // Start tags deeper than innerDepth are nested inside an item and are passed
                    // over.
                    if (type == XmlPullParser.START_TAG && depth <= innerDepth) {
                        // Child elements other than item are ignored without error.
                        if (!parser.getName().equals("item")) {
                            continue;
                        } else {
                            TypedArray a = obtainAttributes(r, theme, attrs, R.styleable.ColorStateListItem);
                            // An item without a color gets magenta.
                            int color = a.getColor(R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
                            float alphaMod = 1.0f;
                            // android:alpha wins over the app's alpha attribute when both are set;
                            // with neither, the color keeps its own alpha.
                            if (a.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                                alphaMod = a.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0f);
                            } else if (a.hasValue(R.styleable.ColorStateListItem_alpha)) {
                                alphaMod = a.getFloat(R.styleable.ColorStateListItem_alpha, 1.0f);
                            }
                            a.recycle();
                            // every other attribute of the item is a state; negative when false
                            int[] stateSet = new int[attrs.getAttributeCount()];
                            int j = 0;
                            for (int i = 0; i < stateSet.length; i++) {
                                int attrRes = attrs.getAttributeNameResource(i);
                                // Color and alpha are not states. For example,
                                // state_pressed="true" adds the pressed id and
                                // state_enabled="false" adds minus the enabled id, so that spec
                                // needs pressed and not enabled.
                                if (!(attrRes == android.R.attr.color || attrRes == android.R.attr.alpha
                                        || attrRes == R.attr.alpha)) {
                                    if (!attrs.getAttributeBooleanValue(i, false)) {
                                        attrRes = -attrRes;
                                    }
                                    stateSet[j++] = attrRes;
                                }
                            }
                            // The array was sized for all attributes, so trimming to j drops the
                            // slots left unused by the skipped color and alpha. An item with only
                            // color and alpha gets an empty spec, which matches every state, so no
                            // item after it is ever chosen.
                            stateSet = StateSet.trimStateSet(stateSet, j);
                            // Both lists are written at the same index, listSize, which keeps each
                            // color paired with its state spec.
                            colorList = GrowingArrayUtils.append(colorList, listSize, modulateColorAlpha(color, alphaMod));
                            stateSpecList = GrowingArrayUtils.append(stateSpecList, listSize, stateSet);
                            listSize++;
                        }
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        // The working arrays start with 20 slots and can be longer than listSize, so these copies
        // cut both to exactly listSize entries; a selector with no items yields an empty list.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }
}
