/*
 * Retrofit description of the server endpoint: one POST that sends an XnSupportBean as the JSON
 * body and emits the parsed BaseResponseBean through an RxJava Observable.
 */
package plus.H5F6DE202.network;

import io.reactivex.rxjava3.core.Observable;

import plus.H5F6DE202.bean.BaseResponseBean;
import plus.H5F6DE202.bean.XnSupportBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    String BASE_URL = "http://203.0.113.10:8090/";

    /**
     * 上传实时受控船信息
     *
     * @param xnSupportBean 上传实时受控船信息实体类类
     */
    @POST("shiprealtimedata/saveShipRealTimeData")
    Observable<BaseResponseBean> uploadInformation(@Body XnSupportBean xnSupportBean);


}
