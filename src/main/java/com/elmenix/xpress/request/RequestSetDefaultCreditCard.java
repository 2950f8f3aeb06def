/*
 * Marks one stored credit card as the user's default. request() posts the user id, URL-encoded
 * session and card id through the base class and keeps the card id. The success hook parses the
 * body into a CommonResponseModel and hands it to the Listener with that id, so the caller knows
 * which card the answer concerns. Failures and the start and completion hooks are relayed as they
 * are.
 */
package com.elmenix.xpress.request;

import android.content.Context;

import com.elmenix.xpress.base.RequestBase;
import com.elmenix.xpress.model.CommonResponseModel;
import com.elmenix.xpress.model.network.RequestModel;
import com.elmenix.xpress.model.network.ResponseModel;
import com.elmenix.xpress.network.RequestParams;
import com.elmenix.xpress.network.ServerUrl;
import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * Sets the credit card with the given id as the user's default card and reports
 * that id together with the parsed {@link CommonResponseModel} to the {@link Listener}.
 */
public class RequestSetDefaultCreditCard extends RequestBase {

        public static final String PARAMS_USER_ID ="userID";
        public static final String PARAMS_SESSION="session" ;
        public static final String PARAMS_CC_ID="CCID" ;
        public static final String PARAMS_CALL_PASSWORD="callPassword" ;

         Listener listener;
         /**
          * Card id of the most recent request(); a later call overwrites it, so responses to
          * overlapping requests would all carry the last id.
          */
         private int ccID;


            public RequestSetDefaultCreditCard(Context context,int requestId, Listener listener){
                  super(context,requestId);
                  this.listener=listener;
            }

          public void request(int userId,String session,int ccId){
              String url= ServerUrl.BASE_URL+ServerUrl.API_SET_DEFAULT_CARD;

              RequestParams params=new RequestParams();
              params.put(PARAMS_CALL_PASSWORD,"");
              // userId and ccId are put as ints rather than strings; only the session is
              // URL-encoded, e.g. a '/' in it is sent as %2F.
              params.put(PARAMS_USER_ID,userId);
              params.put(PARAMS_SESSION,URLEncoder.encode(session));
              params.put(PARAMS_CC_ID,ccId);

              // Kept for parseResponse, which returns it to the listener.
              this.ccID=ccId;

              requestAsync(new RequestModel(url,params));
          }

          /**
           * An empty body yields a null model from Gson, still delivered with the card id;
           * malformed JSON throws before the listener is called.
           */
          private void parseResponse(String response){
               Gson gson=new Gson();
                CommonResponseModel model=gson.fromJson(response,CommonResponseModel.class);
                listener.onSetDefaultCardResponseSuccess(this.ccID,model);
          }

    @Override
    protected void onResponseSuccess(ResponseModel responseModel) {
        parseResponse(responseModel.getResponse());
    }

    @Override
    protected void onResponseFailed(ResponseModel responseModel) {
          listener.onSetDefaultCardResponseError(responseModel);
    }

    @Override
    public void onRequestStarted(int requestId) {
           listener.onRequestStarted(requestId);
    }

    @Override
    public void onRequestCompleted(int requestId) {
           listener.onRequestStopped(requestId);
    }

    public interface Listener {

        void onRequestStarted(int requestId);
        void onRequestStopped(int requestId);
        void onSetDefaultCardResponseSuccess(int ccID,CommonResponseModel responseModel);
        void onSetDefaultCardResponseError(ResponseModel responseModel);
    }


}
