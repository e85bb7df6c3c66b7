/*
 * Declares an empty final class with no fields, methods or nested types.
 */
package com.calnelor.go.app;

public final class WaltzApplication_ComponentTreeDeps {
}
