/*
 * Keeps the DataSource reference fixed for one load.
 */
package nl.obbetix.custom.feedback;

/**
 * The dictionary that a vehicle load started with.
 */
final class LoadState {
    final DataSource dataSource;

    LoadState(DataSource dataSource) {
        this.dataSource = dataSource;
    }
}
