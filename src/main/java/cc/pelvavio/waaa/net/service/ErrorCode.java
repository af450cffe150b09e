/*
 * An empty public class that declares no fields, constants or methods.
 */
package cc.pelvavio.waaa.net.service;

public class ErrorCode {
}
