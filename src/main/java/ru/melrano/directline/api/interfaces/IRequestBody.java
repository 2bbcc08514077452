package ru.melrano.directline.api.interfaces;

import e.c.c.r;

/**
 * Интерфейс, описывающий тело запроса
 */
public interface IRequestBody {
	/**
	 * Возвращает тело запроса
	 *
	 * @return - объект {@link r}
	 */
	r getBody();
}
