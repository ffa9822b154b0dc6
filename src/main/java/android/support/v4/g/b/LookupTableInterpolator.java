package android.support.v4.g.b;

import android.view.animation.Interpolator;

/**
 * Interpolator that linearly interpolates between evenly spaced values of a lookup table.
 */
abstract class LookupTableInterpolator implements Interpolator {
    // sampled output values
    private final float[] mValues;
    // input distance between two neighbouring samples
    private final float mStepSize;

    public LookupTableInterpolator(float[] values) {
        this.mValues = values;
        this.mStepSize = 1.0f / (this.mValues.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        int position = Math.min((int) ((this.mValues.length - 1) * input), this.mValues.length - 2);
        float quantized = position * this.mStepSize;
        return this.mValues[position] + ((this.mValues[position + 1] - this.mValues[position]) * ((input - quantized) / this.mStepSize));
    }
}
