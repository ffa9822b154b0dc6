package android.support.v4.g.b;

import android.view.animation.Interpolator;

/**
 * Interpolator that linearly interpolates between evenly spaced values of a lookup table.
 */
abstract class d implements Interpolator {
    // sampled output values
    private final float[] a;
    // input distance between two neighbouring samples
    private final float b;

    public d(float[] values) {
        this.a = values;
        this.b = 1.0f / (this.a.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        int position = Math.min((int) (((float) (this.a.length - 1)) * input), this.a.length - 2);
        float quantized = ((float) position) * this.b;
        return this.a[position] + ((this.a[position + 1] - this.a[position]) * ((input - quantized) / this.b));
    }
}
