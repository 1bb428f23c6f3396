/*
 * Turns a shop search response body into a FlowerPageResult with Gson.
 */
package com.zenrotor.user.flowerpage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinia.dm.networklib.core.IBaseParser;

public class FlowerPageParser implements IBaseParser<FlowerPageResult> {
  @Override
  public FlowerPageResult parse(String result) throws Exception {
    // An empty or null body returns null without reaching Gson.
    if (TextUtils.isEmpty(result)) {
      return null;
    }
    FlowerPageResult expertResult = new Gson().fromJson(result, FlowerPageResult.class);

    return expertResult;
  }
}
