/*
 * Holds the device and app details for a push subscription and turns them into a JSON object
 * through getBody, the IRequestBody hook. The constructor sets the five public fields, and getBody
 * reads them each time it is called, so a field changed later appears in the next body.
 */
package ru.melrano.directline.firebase.requests;

import com.google.gson.JsonObject;

import ru.melrano.directline.api.interfaces.IRequestBody;

/**
 * Класс - обертка для запросов, связанных с firebase cloud messaging
 *
 */
public class SubscribeRequest implements IRequestBody {

    //Версия android приложения
    public String appVersion;
    //Модель телефона
    public String deviceName;
    //Токен сервиса firebase cloud messaging
    public String tokenFCM;
    //Идентификатор устройства
    public String androidID;
    //Локализация приложения
    public String locale;

    public SubscribeRequest(
            String appVersion,
            String deviceName,
            String tokenFCM,
            String androidID,
            String locale) {
        this.appVersion = appVersion;
        this.deviceName = deviceName;
        this.tokenFCM = tokenFCM;
        this.androidID = androidID;
        this.locale = locale;
    }

    @Override
    public JsonObject getBody() {
        JsonObject body = new JsonObject();
        // osCode and applicationCode are fixed values. The other five properties come from the
        // fields, and a null field is written as JSON null by addProperty. The wire keys differ
        // from the field names: tokenFCM is sent as token and androidID as deviceCode.
        body.addProperty("osCode", "ANDROID");
        body.addProperty("applicationCode", "DIRECTLINE");
        body.addProperty("applicationVersion", appVersion);
        body.addProperty("deviceName", deviceName);
        body.addProperty("token", tokenFCM);
        body.addProperty("deviceCode", androidID);
        body.addProperty("locale", locale);
        return body;
    }
}
