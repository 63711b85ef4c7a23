// Replacement for the app's missing Volley callback type: Volley's own two listeners under one name.
package com.github.volley;

import com.android.volley.Response;

public interface VolleyListener extends Response.Listener<String>, Response.ErrorListener {
}
