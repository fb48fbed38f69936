package com.zendaro.sw_voice_pro;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Clase que cambia la fuente en los distintos componentes que se van a utilizar
 * en el proyecto.
 */
public class RobotoFontHelper {

	/**
	 * Each typeface is loaded from assets once and kept for the life of the process. Later calls
	 * ignore the context they are given.
	 */
	private static Typeface mRobotoFont = null;

	private static Typeface mRobotoRegularFont = null;

	/**
	 * Obtiene el tipo de letra para aplicar en los componentes.
	 */
	private static Typeface getRobotoThinTypeface(Context context) {
		// Loading happens on first use only, so the asset is read at most once.
		if (mRobotoFont == null) {
			mRobotoFont = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Thin.ttf");
		}
		return mRobotoFont;
	}

	/**
	 * Obtiene el tipo de letra para aplicar en los componentes.
	 *
	 */
	private static Typeface getRobotoRegularTypeface(Context context) {
		if (mRobotoRegularFont == null) {
			mRobotoRegularFont = Typeface.createFromAsset(context.getAssets(),
					"fonts/Roboto-Regular.ttf");
		}
		return mRobotoRegularFont;
	}

	/**
	 * Método que crea y carga la nueva fuente en los componentes TextView.
	 * 
	 * @param context
	 *            contexto relacionado con el componente a actualizar la fuente
	 * @param textView
	 *            componente a actualizar la fuente
	 */
	public static TextView applyTextViewThinFont(Context context,
			TextView textView) {
		// A null view is skipped and returned as it is, so callers can pass the result of
		// findViewById directly.
		if (textView != null) {
			textView.setTypeface(getRobotoThinTypeface(context));
		}
		return textView;
	}

	/**
	 * Método que crea y carga la nueva fuente en los componentes EditText.
	 * 
	 * @param context
	 *            contexto relacionado con el componente a actualizar la fuente
	 * @param editText
	 *            componente a actualizar la fuente
	 */
	public static EditText applyEditTextThinFont(Context context,
			EditText editText) {
		if (editText != null) {
			editText.setTypeface(getRobotoThinTypeface(context));
		}
		return editText;
	}

	/**
	 * Método que crea y carga la nueva fuente en los componentes Chronometer.
	 * 
	 * @param context
	 *            contexto relacionado con el componente a actualizar la fuente
	 * @param chronometer
	 *            componente a actualizar la fuente
	 */
	public static Chronometer applyChronometerThinFont(Context context,
			Chronometer chronometer) {
		if (chronometer != null) {
			// Chronometer takes the same thin face as the text views, so the timer matches the
			// labels.
			chronometer.setTypeface(getRobotoThinTypeface(context));
		}
		return chronometer;
	}

	/**
	 * Método que crea y carga la nueva fuente en los componentes TextView.
	 * 
	 * @param context
	 *            contexto relacionado con el componente a actualizar la fuente
	 * @param textView
	 *            componente a actualizar la fuente
	 */
	public static TextView applyTextViewRegularFont(Context context,
			TextView textView) {
		if (textView != null) {
			textView.setTypeface(getRobotoRegularTypeface(context));
		}
		return textView;
	}
}
