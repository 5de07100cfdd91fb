/*
 * Receives the reply for one uploaded image, identified by row and column, and stores the returned
 * server path at that spot in imageStatusMap. After each success it rescans every row. Once the
 * number of fully uploaded, non-empty rows equals itemWithImageCount, it joins each row's paths
 * into evaluateImageMap and calls submitEvaluate. The extraIndexA flag, which the submit button
 * resets to 0, limits that final submit to once per submission even though many callbacks arrive.
 * Failures and timeouts post toast tasks to the UI thread.
 */
package com.qualarel.didi.client.appmode.my.order;

import org.json.JSONException;
import org.json.JSONObject;

import com.qualarel.didi.client.common.http.ResponseListener;
import com.qualarel.didi.client.common.DebugLog;

class ImageUploadCallback implements ResponseListener {

    final OrderMallEvaluate evaluate;
    final int imageRow;
    final int imageColumn;
    JSONObject response;

    ImageUploadCallback(OrderMallEvaluate evaluate, int imageRow, int imageColumn) {
        this.evaluate = evaluate;
        this.imageRow = imageRow;
        this.imageColumn = imageColumn;
        response = null;
    }

    @Override
    public void onResponse(Response result) {
        try {
            response = new JSONObject(result.getJson());
            switch (result.getStatus()) {
                case OK:
                    // The data field comes back as array-like text, so quotes, backslashes and
                    // brackets are stripped. For example, ["/a.jpg"] becomes /a.jpg.
                    String path = response.getString("data")
                            .replace("\"", "")
                            .replace("\\", "")
                            .replace("[", "")
                            .replace("]", "");
                    DebugLog.logDebug(evaluate.logTag, "uploadPath>>:" + path);
                    evaluate.imageStatusMap.get(imageRow).put(imageColumn, path);
                    // count is reset for each row, while mainCount accumulates the fully uploaded
                    // rows found so far in this scan.
                    int count = 0;
                    int mainCount = 0;
                    for (int i = 0; i < evaluate.imageStatusMap.size(); i++) {
                        count = 0;
                        // a row counts as uploaded once none of its entries is still the "http" placeholder
                        for (int j = 0; j < evaluate.imageStatusMap.get(i).size(); j++) {
                            count = !"http".equals(evaluate.imageStatusMap.get(i).get(j)) ? count + 1 : count;
                        }
                        DebugLog.logDebug(evaluate.logTag, "count>>:" + count + ">>>"
                                + evaluate.imageStatusMap.get(i).size());
                        // A row with no entries is never counted, so the target itemWithImageCount
                        // has to match the number of rows that hold at least one image.
                        if (count == evaluate.imageStatusMap.get(i).size() && evaluate.imageStatusMap.get(i).size() > 0) {
                            mainCount++;
                        }
                        DebugLog.logDebug(evaluate.logTag, "mainCount>>:" + mainCount + ">>>itemHasImage"
                                + evaluate.itemWithImageCount);
                        // all rows with images are uploaded: join each row's paths and submit once
                        if (mainCount == evaluate.itemWithImageCount
                                && evaluate.extraIndexA == 0) {
                            // It is incremented before joining, so any later callback in the same
                            // submission skips this block.
                            evaluate.extraIndexA++;
                            for (int row = 0; row < evaluate.imageStatusMap.size(); row++) {
                                String imageStr = "";
                                for (int k = 0; k < evaluate.imageStatusMap.get(row).size(); k++) {
                                    // For example, a row holding /a.jpg and /b.jpg builds
                                    // "/a.jpg,/b.jpg,", and the trailing comma is cut below.
                                    imageStr = imageStr + evaluate.imageStatusMap.get(row).get(k) + ",";
                                }
                                // An empty row builds an empty string and gets no entry in
                                // evaluateImageMap.
                                if (!"".equals(imageStr)) {
                                    imageStr = imageStr.substring(0, imageStr.length() - 1);
                                    evaluate.evaluateImageMap.put(row, imageStr);
                                }
                                DebugLog.logDebug(evaluate.logTag, "imageMap:" + row + ">?>" + evaluate.evaluateImageMap.get(row));
                            }
                            evaluate.submitEvaluate();
                        }
                    }
                    break;
                case FAILED:
                    // On failure or timeout no path is stored, so this image's slot keeps its
                    // previous value.
                    evaluate.runOnUiThread(new ShowFailedToast(this));
                    break;
                case TIMEOUT:
                    evaluate.runOnUiThread(new ShowTimeoutToast(this));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
