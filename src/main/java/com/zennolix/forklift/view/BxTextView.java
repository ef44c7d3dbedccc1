/*
 * A TextView that draws its text itself, line by line, following its Layout's line breaks. Every
 * line except the last, and except lines ending in a newline, is stretched to the measured width
 * by spreading the spare space evenly between characters. A leading pair of ASCII spaces or
 * ideographic spaces is drawn as an unstretched indent.
 */
package com.zennolix.forklift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

public class BxTextView extends AppCompatTextView {
    /**
     * Both are set in onDraw before drawJustifiedLine reads them. baseline advances by one line
     * step after each line.
     */
    private int viewWidth;
    private int baseline;

    public BxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float realWidth) {
        boolean hasIndent = hasIndent(lineStart, line);
        float wordX = 0.0f;

        String firstTwoChars;
        float wordWidth;
        int startIdx = 0;
        if (hasIndent) {
            firstTwoChars = "  ";
            canvas.drawText(firstTwoChars, wordX, baseline, getPaint());
            wordWidth = StaticLayout.getDesiredWidth(firstTwoChars, getPaint());
            wordX += wordWidth;
            line = line.substring(2);
        }

        // realWidth was measured on the whole line, indent included, while the divisor uses the
        // stripped length. Example: view 300, line width 280 and 11 characters left give a gap of
        // 20 / 10 = 2 pixels after each character.
        float wordInternalGap = (viewWidth - realWidth) / (line.length() - 1);

        // Two leading ideographic spaces are drawn as one unit, so no gap is inserted between
        // them.
        if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
            firstTwoChars = line.substring(0, 2);
            wordWidth = StaticLayout.getDesiredWidth(firstTwoChars, getPaint());
            canvas.drawText(firstTwoChars, wordX, baseline, getPaint());
            wordX += wordWidth;
            startIdx = 2;
        }
        for (int index = startIdx; index < line.length(); ++index) {
            float wordWidth2 = StaticLayout.getDesiredWidth(String.valueOf(line.charAt(index)), getPaint());
            String cell = String.valueOf(line.charAt(index));
            canvas.drawText(cell, wordX, baseline, getPaint());
            wordX += wordWidth2 + wordInternalGap;
        }
    }

    /*
      do not use super.onDraw to draw anything
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Colour and drawable state are copied onto the paint here because super.onDraw is never
        // called.
        TextPaint variableTextPaint = getPaint();
        variableTextPaint.setColor(getCurrentTextColor());
        variableTextPaint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String textStr = getText().toString();
        baseline = 0;
        // The first baseline sits one text size below the top of the view.
        baseline += getTextSize();
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        Paint.FontMetrics fontMetrics = variableTextPaint.getFontMetrics();
        // The line step is ceil(descent − ascent), times the layout's spacing multiplier, plus its
        // extra spacing. For example, a 40 px font with multiplier 1.2 and add 0 steps 48 px per
        // line.
        int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        int paragraphSpaceScaledValue = (int) (fontHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float lineWidth = StaticLayout.getDesiredWidth(textStr, lineStart, lineEnd, getPaint());
            String line = textStr.substring(lineStart, lineEnd);
            // The last line is always drawn left-aligned at its natural width.
            if (i < layout.getLineCount() - 1) {
                if (needsJustify(line)) {
                    drawJustifiedLine(canvas, lineStart, line, lineWidth);
                } else {
                    canvas.drawText(line, 0, baseline, variableTextPaint);
                }
            } else {
                canvas.drawText(line, 0, baseline, variableTextPaint);
            }
            baseline += paragraphSpaceScaledValue;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private boolean hasIndent(int thisLineStartLoc, String thisLine) {
        // True only for lines longer than three characters that begin with two ASCII spaces.
        if (thisLine.length() > 3 && thisLine.charAt(0) == ' ' && thisLine.charAt(1) == ' ') {
            return true;
        } else {
            return false;
        }
    }

    private boolean needsJustify(String thisLine) {
        // A line ending in '\n' closes a paragraph and is not stretched. Null and empty lines are
        // also drawn as they are.
        if (thisLine == null || thisLine.length() == 0 || thisLine.charAt(thisLine.length() - 1) == '\n') {
            return false;
        }
        return true;
    }
}
