package cc.pelvavio.waaa.net.service;

/**
 * An empty public class with no declared fields, methods or state.
 */
public class NotificationMessage {
}
