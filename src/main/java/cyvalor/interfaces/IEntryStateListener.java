/*
 * Declares the callbacks an entry state listener receives, one per event: validation, saving,
 * queueing, locking, checkout, reservation, release, step entry and failed step exit. The notify
 * methods of IEntry take matching arguments.
 */
package cyvalor.interfaces;

import java.util.List;

public interface IEntryStateListener {
        void onEntryValidated( List validationResults );

        void onEntrySaved( boolean isIsolated );

        void onEntryQueued();

        void onEntryDoneProcessing();

        void onEntryIsLocked( boolean isLocked );

        void onEntryCheckedOut( boolean isCheckedout);

        void onEntryReserved( boolean isReserved);

        void onEntryReleased( boolean isReleased);

        void onEntryFailedLeaveStep();

        void onEntryEnteredStep();
    }
