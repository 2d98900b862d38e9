/*
 * Timer task run against a TransferQueue, reading and changing that queue's dirty flag and items
 * list directly. It first checks idle time on the connection. It then scans the queued packets
 * from last to first, dropping nulls, finished items and items that timed out. Unacknowledged
 * sequenced packets are resent up to the retry limit, and timeouts are reported to the foreground
 * view.
 */
package com.welrozo.walkietalk.android.connection;

import com.welrozo.walkietalk.android.application.UCSApplication;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.view.UCSView;

import java.util.TimerTask;

public final class HeartbeatTask extends TimerTask
{
	private TransferQueue owner = null;
	
	public HeartbeatTask(TransferQueue owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		try
		{
			long now = System.currentTimeMillis();
			long lastActivityTime = UCSApplication.getInstance().connection.getLastActivityTime();

			// Zero means no activity has been recorded yet, so the idle check is skipped. Over
			// 7000 ms idle clears dirty and, when the app is inactive, closes a still-connected
			// socket; 7000 ms or less sets dirty.
			if (lastActivityTime != 0)
			{
				if ((now - lastActivityTime) > 7000)
				{
					this.owner.dirty = false;

					// 실제 소켓이 살아있는지 확인
					if (!(UCSApplication.getInstance().isActive()))
					{
						// No Activity for long times
						if (UCSApplication.getInstance().connection.isSocketConnected())
							UCSApplication.getInstance().connection.disconnect(true);
					}
				}

				else
				{
					this.owner.dirty = true;
				}
			}

			// Walking backwards keeps the remaining indexes valid while items are removed inside
			// the loop.
			for (int i = this.owner.items.size() - 1; i >= 0; i--)
			{
				Packet item = (Packet) this.owner.items.get(i);

				if (item == null)
				{
					this.owner.items.remove(i);
				}

				else
				{
					// Sequence-0 items are never resent. If unacknowledged after 5000 ms they are
					// dropped with message 100 carrying the source id; acknowledged ones are
					// removed at once.
					if (item.getSequence() == 0)
					{
						/////////////////////////////////////////////////////////////////////////////////////////////
						// 서버응답
						if (item.getAckState() == 0)
						{
							// 시간 경과
							if ((now - item.getTimestamp()) > 5000)
							{
								this.owner.items.remove(i);
								this.owner.dirty = false;

								// 시간이 지나간 항목을 삭제한다.
								if (!(UCSView.noViewInForeground()))
									UCSView.dispatchToForeground(ViewMessage.create(100, item.getSourceId()));
							}
						}

						else
						{
							this.owner.items.remove(i);
						}
					}

					else
					{
						if (item.getAckState() == 0)
						{
							// 시간 경과
							if ((now - item.getTimestamp()) > 5000)
							{
								// Once retryCount exceeds 5 the packet is dropped with message 100
								// carrying its name. A packet starting at 0 is resent at counts 0
								// through 5, six resends, and removed on the next timeout.
								if (item.getRetryCount() > 5)
								{
									this.owner.dirty = false;

									// 재전송 오류 전송
									this.owner.items.remove(i);

									if (!(UCSView.noViewInForeground()))
										UCSView.dispatchToForeground(ViewMessage.create(100, item.getName()));
								}

								else
								{
									// 재전송 카운터 증가와 마지막 전송시간 재설정
									item.incrementRetryCount();
									item.setTimestamp(System.currentTimeMillis());

									try
									{
										// 패킷 재전송
										if (item.send(this.owner.listener))
											item.markFinished();
									}

									catch (Exception ex)
									{
									}
								}
							}
						}

						else
						{
							// Acknowledged packets wait for a reply. With reply state 0 for more
							// than 60000 ms since the last timestamp they are removed, and message
							// 101 is sent without first checking for a foreground view. Otherwise
							// they are removed once replied.
							if (item.getReplyState() == 0)
							{
								// 60초 동안 응답이 없으면 항목 삭제
								if ((now - item.getTimestamp()) > (60000))
								{
									this.owner.items.remove(i);

									UCSView.dispatchToForeground(ViewMessage.create(101, item.getName()));
								}
							}

							else
							{
								this.owner.items.remove(i);
							}
						}
					}
				}
			}
		}
		
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
