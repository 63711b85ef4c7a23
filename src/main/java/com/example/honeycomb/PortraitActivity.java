/*
 * Exposes SelectPicActivity unchanged as a screen in this package.
 */
package com.example.honeycomb;

import com.fengchao.util.SelectPicActivity;

public class PortraitActivity extends SelectPicActivity
{

}
