/*
 * Immutable key pairing a container id with an entry id. Both equals and hashCode use the two ids,
 * so instances can serve as hash keys.
 */
package cyvalor.common;

import austin.util.Checks;

import cyvalor.interfaces.IEntry;

public class ContainerEntryId
{
	int m_containerId = -1;
	int m_entryId = -1;

	public ContainerEntryId(int containerId, int entryId)
	{
		m_containerId = containerId;
		m_entryId = entryId;
	}
	
	public ContainerEntryId(IEntry entry) 
	{
		// A null entry yields the Checks default ids instead of being dereferenced.
		this((null != entry) ? entry.getContainer().getId() : Checks.CONTAINER_ID_DEFAULT_VALUE, (null != entry) ? entry.getId() : Checks.ENTRY_ID_DEFAULT_VALUE);
	}
	
	// Implementation
	public int getContainerId()
	{
		return m_containerId;
	}

	public int getEntryId()
	{
		return m_entryId;
	}


	// Equals
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;

		if (!(obj instanceof ContainerEntryId))
			return false;

		ContainerEntryId anotherId = (ContainerEntryId) obj;

		// we consider 2 ids equal when both the container and entry ids are equal.
		if (anotherId.getContainerId() != getContainerId() || anotherId.getEntryId() != getEntryId())
			return false;

		return true;
	}

	// consistent with equals
	public int hashCode()
	{
		// Different pairs can collide, e.g. (2,5) and (1,36) both hash to 67, and equals then
		// tells them apart.
		return 31 * getContainerId() + getEntryId();
	}

}
