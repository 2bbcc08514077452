package ru.melrano.directline.api.interfaces;

import com.google.gson.JsonObject;

/**
 * Интерфейс, описывающий тело запроса
 */
public interface IRequestBody {
	/**
	 * Возвращает тело запроса
	 *
	 * @return - объект {@link JsonObject}
	 */
	JsonObject getBody();
}
