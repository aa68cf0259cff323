/*
 * Stacks views with RelativeLayout rules: p at the top of m, an optional widget from upwidget.d.a
 * under it, and a text button under the last of those. b() adds a centered footer to k_2. The
 * button starts enabled from p.f(), and a(boolean) later sets it to the inverse of its flag.
 * a(JSONObject) hands the response to a helper that returns an int code, then calls c(code) for
 * any non-zero code and otherwise p.g() and e(13).
 */
package com.unionpay.mpay.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

public final class an extends w
    implements com.unionpay.mpay_2.upview.c
{

    private TextView a_3;
    private View.OnClickListener o;
    com.unionpay.mpay_2.upview.a p;

    an(Context context)
    {
        super(context);
        a_3 = null;
        o = null;
        p = null;
        g_2 = 12;
        // a() attaches o to the button, so o must be assigned before a() runs.
        o = new ao(this);
        setBackgroundColor(-66566);
        b(1);
    }

    // Validates the form; on success submits its data, otherwise shows the error.
    static void submit(an panel)
    {
        com.unionpay.mpay_2.upview.b result = panel.p.c();
        if(result.a())
        {
            panel.j_2 = false;
            panel.c_3.a(com.unionpay.mpay.languages.c.ar.M);
            panel.f_2.g(result.b);
        }
        else
        {
            panel.d(result.b);
        }
    }

    @Override
    protected final void b()
    {
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        String s = com.unionpay.mpay.languages.c.ar.k;
        // Full width, wrap-content height and CENTER_IN_PARENT put the footer in the middle of
        // k_2.
        com.unionpay.mpay.widgets.l footerView = new com.unionpay.mpay.widgets.l(e_2, s);
        layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        k_2.addView(footerView, layoutparams);
    }

    @Override
    protected final void a()
    {
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        p = new com.unionpay.mpay_2.upview.a(e_2, b.K, this);
        p.setOrientation(LinearLayout.VERTICAL);
        // An id is needed so the widget and button below can be placed under p with RelativeLayout
        // rule BELOW.
        p.setId(p.hashCode());
        this.m.addView(p, layoutparams);
        com.unionpay.mpay_2.upwidget.d widget = com.unionpay.mpay_2.upwidget.d.a(e_2, b.L, d_2.a(1017));
        // upwidget.d.a may return null; no widget is added then, and the button is ruled under p
        // instead.
        if(widget != null)
        {
            // The widget also needs its own id, because the button is ruled BELOW it when it
            // exists.
            widget.setId(widget.hashCode());
            String s = widget.a();
            widget.a(new ap(this, s));
            RelativeLayout.LayoutParams widgetParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            widgetParams.addRule(RelativeLayout.BELOW, p.getId());
            // One value sets both vertical margins and also indents the left edge.
            widgetParams.topMargin = widgetParams.bottomMargin = com.unionpay.mpay.global.a.d_2;
            widgetParams.leftMargin = com.unionpay.mpay.global.a.d_2;
            this.m.addView(widget, widgetParams);
        }
        a_3 = new TextView(e_2);
        a_3.setText(com.unionpay.mpay.languages.c.ar.l);
        a_3.setTextSize(22F);
        a_3.setTextColor(Color.WHITE);
        a_3.setGravity(Gravity.CENTER);
        // p was just created with new, so the null test always falls through to p.f(), which
        // decides the starting state.
        a_3.setEnabled(p == null || p.f());
        a_3.setShadowLayer(1.0F, 0.0F, -2F, 1711276032);
        int height = com.unionpay.mpay.global.a.m;
        Drawable drawable = d_2.a(2009);
        a_3.setBackgroundDrawable(drawable);
        a_3.setOnClickListener(o);
        // A fixed height from global.a.m keeps the button the same size whatever its text size.
        RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        layoutparams1.addRule(RelativeLayout.BELOW, widget != null ? widget.getId() : p.getId());
        layoutparams1.topMargin = com.unionpay.mpay.global.a.f;
        this.m.addView(a_3, layoutparams1);
    }

    @Override
    public final void a(com.unionpay.mpay_2.upview.b state)
    {
    }

    @Override
    public final void a(JSONObject jsonobject)
    {
        // c_3.c() runs before the code check, so it happens for error and success responses alike.
        c_3.c();
        int code = com.unionpay.mpay_2.uputils.a.b(b, jsonobject);
        // Any non-zero code, whatever its sign, goes to c(code); only exactly 0 continues.
        if(code != 0)
            c(code);
        else
        {
            // p is null until a() builds the layout, so a response that arrives earlier skips
            // p.g().
            if(p != null)
                p.g();
            e(13);
        }
    }

    @Override
    public final void a(boolean flag)
    {
        // a_3 is null before a() creates it, so earlier calls do nothing; true disables the
        // button, false enables it.
        if(a_3 != null)
            a_3.setEnabled(!flag);
    }

    @Override
    public final void b(String s)
    {
    }
}
