package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class CustomWaveView extends View
{
	private static final float DEFAULT_AMPLITUDE_RATIO = 0.03F;

	private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5F;

	private static final float DEFAULT_WAVE_LENGTH_RATIO = 1F;

	private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.4F;

	private BitmapShader mWaveShader = null;

	private Matrix mShaderMatrix = null;

	private Paint mViewPaint = null;

	/**
	 * Default amplitude, relative to the height of the view
	 */
	private float mDefaultAmplitude = 0;

	/**
	 * Default water level, relative to the height of the view
	 */
	private float mDefaultWaterLevel = 0;

	/**
	 * Wave length that equals the view width
	 */
	private float mDefaultWaveLength = 0;

	private double mDefaultAngularFrequency = 0.0D;

	/**
	 * Real waves' amplitude
	 */
	private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;

	/**
	 * Real waves' length
	 */
	private float mWaveLengthRatio = DEFAULT_WAVE_LENGTH_RATIO;

	/**
	 * Real waves' height
	 */
	private float mWaterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;

	/**
	 * Shifting ratio
	 */
	private float mWaveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO;

	public float getAmplitudeRatio()
	{
		return mAmplitudeRatio;
	}

	public float getWaterLevelRatio()
	{
		return mWaterLevelRatio;
	}

	public float getWaveLengthRatio()
	{
		return mWaveLengthRatio;
	}

	public float getWaveShiftRatio()
	{
		return mWaveShiftRatio;
	}

	/**
	 * @param amplitudeRatio
	 *            the mAmplitudeRatio to set
	 */
	public void setAmplitudeRatio(float amplitudeRatio)
	{
		if (mAmplitudeRatio != amplitudeRatio)
		{
			mAmplitudeRatio = amplitudeRatio;
			invalidate();
		}
	}

	/**
	 * @param waterLevelRatio
	 *            the mWaterLevelRatio to set
	 */
	public void setWaterLevelRatio(float waterLevelRatio)
	{
		if (mWaterLevelRatio != waterLevelRatio)
		{
			mWaterLevelRatio = waterLevelRatio;
			invalidate();
		}
	}

	/**
	 * @param waveLengthRatio
	 *            the mWaveLengthRatio to set
	 */
	public void setWaveLengthRatio(float waveLengthRatio)
	{
		if (mWaveLengthRatio != waveLengthRatio)
		{
			mWaveLengthRatio = waveLengthRatio;
			invalidate();
		}
	}

	/**
	 * @param waveShiftRatio
	 *            the mWaveShiftRatio to set
	 */
	public void setWaveShiftRatio(float waveShiftRatio)
	{
		if (mWaveShiftRatio != waveShiftRatio)
		{
			mWaveShiftRatio = waveShiftRatio;
			invalidate();
		}
	}

	public CustomWaveView(Context context)
	{
		super(context);
		init();
	}

	public CustomWaveView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public CustomWaveView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init()
	{
		mShaderMatrix = new Matrix();
		mViewPaint = new Paint();
		mViewPaint.setAntiAlias(true);
	}

	private void createShader()
	{
		mDefaultAngularFrequency = 2.0D * Math.PI / getWidth();
		mDefaultAmplitude = getHeight() * DEFAULT_AMPLITUDE_RATIO;
		mDefaultWaterLevel = getHeight() * DEFAULT_WATER_LEVEL_RATIO;
		mDefaultWaveLength = getWidth();
		Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		Paint wavePaint = new Paint();
		wavePaint.setStrokeWidth(2.0F);
		wavePaint.setAntiAlias(true);

		// Draw default waves
		int endX = getWidth() + 1;
		int endY = getHeight() + 1;
		float[] waveY = new float[endX];
		wavePaint.setColor(Color.parseColor("#71CFFF"));
		for (int beginX = 0; beginX < endX; beginX++)
		{
			double wx = beginX * mDefaultAngularFrequency;
			float beginY = (float) (mDefaultWaterLevel + mDefaultAmplitude * Math.sin(wx));
			canvas.drawLine(beginX, beginY, beginX, endY, wavePaint);
			waveY[beginX] = beginY;
		}

		wavePaint.setColor(Color.parseColor("#37BFFF"));
		int wave2Shift = (int) (mDefaultWaveLength / 4);
		for (int beginX = 0; beginX < endX; beginX++)
		{
			canvas.drawLine(beginX, waveY[(beginX + wave2Shift) % endX], beginX, endY, wavePaint);
		}

		// use the bitamp to create the shader
		mWaveShader = new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		mViewPaint.setShader(mWaveShader);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (mWaveShader != null)
		{
			// first call after mShader being created, or it's value changed
			if (mViewPaint.getShader() == null)
			{
				mViewPaint.setShader(mWaveShader);
			}

			// sacle shader according to mWaveLengthRatio and mAmplitudeRatio
			// this decides the size(mWaveLengthRatio for width, mAmplitudeRatio for height) of waves
			mShaderMatrix.setScale(mWaveLengthRatio / DEFAULT_WAVE_LENGTH_RATIO, mAmplitudeRatio / DEFAULT_AMPLITUDE_RATIO, 0,
				mDefaultWaterLevel);
			// translate shader according to mWaveShiftRatio and mWaterLevelRatio
			// this decides the start position(mWaveShiftRatio for x, mWaterLevelRatio for y) of waves
			mShaderMatrix.postTranslate(mWaveShiftRatio * getWidth(), (DEFAULT_WATER_LEVEL_RATIO - mWaterLevelRatio) * getHeight());

			// assign matrix to invalidate the shader
			mWaveShader.setLocalMatrix(mShaderMatrix);

			canvas.drawRect(0, 0, getWidth(), getHeight(), mViewPaint);
		}
		else
		{
			mViewPaint.setShader(null);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Create bitmap shader
		createShader();
	}

}
