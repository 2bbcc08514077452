package ru.melrano.directline.main.otto;

/**
 * Запрос состояния проигрывателя
 */

public class RequestPlayerStatusEvent {
}
